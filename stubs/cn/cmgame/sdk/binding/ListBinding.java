// Stand-in for the billing SDK's binding of a list of nested objects; the real SDK is not
// available here. ListField extends it.
package cn.cmgame.sdk.binding;

import java.util.List;

import cn.cmgame.sdk.model.XmlEntity;

public abstract class ListBinding extends Binding {

    public abstract void set(XmlEntity entity, List list);
}
