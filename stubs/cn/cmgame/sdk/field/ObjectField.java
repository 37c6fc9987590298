// Stand-in for the billing SDK's nested-object field; the real SDK is not available here.
// It is the parser's ObjectBinding: the nested type is the schema registered for the class given.
package cn.cmgame.sdk.field;

import cn.cmgame.sdk.binding.ObjectBinding;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.XmlEntity;

public abstract class ObjectField extends ObjectBinding {

    public ObjectField(Class type) {
        super(type);
    }

    public abstract Model get(Model model);

    public abstract void set(Model model, Model value);

    @Override
    public final void set(XmlEntity entity, XmlEntity value) {
        set((Model) entity, (Model) value);
    }
}
