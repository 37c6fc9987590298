// Stand-in for the billing SDK's int field; the real SDK is not available here.
// It is the parser's ValueBinding: the text read from the XML is parsed as a decimal int.
package cn.cmgame.sdk.field;

import cn.cmgame.sdk.binding.ValueBinding;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.XmlEntity;

public abstract class IntField extends ValueBinding {

    public abstract int get(Model model);

    public abstract void set(Model model, int value);

    @Override
    public final void setAttribute(XmlEntity entity, String value) {
        set((Model) entity, Integer.parseInt(value.trim()));
    }
}
