// Stand-in for the billing SDK's binding of a nested object; the real SDK is not available here.
// ObjectField extends it.
package cn.cmgame.sdk.binding;

import cn.cmgame.sdk.model.XmlEntity;

public abstract class ObjectBinding extends Binding {
    private final String typeName;

    protected ObjectBinding(Class type) {
        this.typeName = type.getName();
    }

    /** Java class name of the nested object's type. */
    public final String getTypeName() {
        return typeName;
    }

    public abstract void set(XmlEntity entity, XmlEntity value);
}
