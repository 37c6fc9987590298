/*
 * Lets a schema get and replace the consumerCodeList of a ConsumerCodeListResponse; the element
 * class given to the constructor is passed to ListField unchanged.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.model.Model;

import java.util.List;

final class ConsumerCodeListAccessor extends ListField {

    ConsumerCodeListAccessor(Class type) {
        super(type);
    }

    @Override
    public final List get(Model model) {
        return ((ConsumerCodeListResponse) model).consumerCodeList;
    }

    @Override
    public final void set(Model model, List list) {
        ((ConsumerCodeListResponse) model).consumerCodeList = list;
    }
}
