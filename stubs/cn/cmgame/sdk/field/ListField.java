// Stand-in for the billing SDK's list field; the real SDK is not available here.
// It is the parser's ListBinding: the parsed items go to set(Model, List). The items' types come
// from their own tags (XmlEntity.forTag), so the element class is not needed for parsing.
package cn.cmgame.sdk.field;

import java.util.List;

import cn.cmgame.sdk.binding.ListBinding;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.XmlEntity;

public abstract class ListField extends ListBinding {

    public ListField(Class elementType) {
    }

    public abstract List get(Model model);

    public abstract void set(Model model, List list);

    @Override
    public final void set(XmlEntity entity, List list) {
        set((Model) entity, list);
    }
}
