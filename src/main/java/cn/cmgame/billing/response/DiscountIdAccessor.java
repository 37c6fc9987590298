/*
 * Maps the discount id of a LowestDiscountResponse to a string field via its public getter and
 * setter; the cast fails for any other model.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class DiscountIdAccessor extends StringField
{
    DiscountIdAccessor()
    {
    }

    @Override
    public final String get(Model model)
    {
        return ((LowestDiscountResponse)model).getDiscountId();
    }

    @Override
    public final void set(Model model, String s)
    {
        ((LowestDiscountResponse)model).setDiscountId(s);
    }
}
