/*
 * Object accessor for the PromotionInfo of a LowestDiscountResponse. set downcasts the given Model
 * to PromotionInfo; get returns whatever was stored, null if never set.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.PromotionInfo;
import cn.cmgame.sdk.field.ObjectField;
import cn.cmgame.sdk.model.Model;

final class PromotionInfoAccessor extends ObjectField
{

    PromotionInfoAccessor(Class type)
    {
        super(type);
    }

    @Override
    public final Model get(Model model)
    {
        return ((LowestDiscountResponse)model).getPromotionInfo();
    }

    @Override
    public final void set(Model model, Model value)
    {
        ((LowestDiscountResponse)model).setPromotionInfo((PromotionInfo)value);
    }
}
