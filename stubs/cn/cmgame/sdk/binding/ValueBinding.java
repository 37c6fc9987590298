// Stand-in for the billing SDK's binding of a text value (element text or attribute); the real
// SDK is not available here. StringField and IntField extend it.
package cn.cmgame.sdk.binding;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import cn.cmgame.sdk.model.XmlEntity;

public abstract class ValueBinding extends Binding {

    /** Stores the given text in the entity. */
    public abstract void setAttribute(XmlEntity entity, String value);

    /** Reads the text of the element the parser is on and stores it; leaves the parser on its end tag. */
    public final void read(XmlEntity entity, XmlPullParser parser)
            throws IOException, XmlPullParserException {
        setAttribute(entity, parser.nextText());
    }
}
