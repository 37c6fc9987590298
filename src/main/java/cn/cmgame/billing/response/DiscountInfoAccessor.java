/*
 * Exposes a LowestDiscountResponse's DiscountInfo as an object field. set casts the incoming Model
 * to DiscountInfo, so a value of another model class throws ClassCastException instead of being
 * stored.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.DiscountInfo;
import cn.cmgame.sdk.field.ObjectField;
import cn.cmgame.sdk.model.Model;

final class DiscountInfoAccessor extends ObjectField
{

    DiscountInfoAccessor(Class type)
    {
        super(type);
    }

    @Override
    public final Model get(Model model)
    {
        return ((LowestDiscountResponse)model).getDiscountInfo();
    }

    @Override
    public final void set(Model model, Model value)
    {
        ((LowestDiscountResponse)model).setDiscountInfo((DiscountInfo)value);
    }
}
