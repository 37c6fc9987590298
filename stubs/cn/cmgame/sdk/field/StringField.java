// Stand-in for the billing SDK's string field; the real SDK is not available here.
// It is the parser's ValueBinding: the text read from the XML goes to set(Model, String).
package cn.cmgame.sdk.field;

import cn.cmgame.sdk.binding.ValueBinding;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.XmlEntity;

public abstract class StringField extends ValueBinding {

    public abstract String get(Model model);

    public abstract void set(Model model, String value);

    @Override
    public final void setAttribute(XmlEntity entity, String value) {
        set((Model) entity, value);
    }
}
