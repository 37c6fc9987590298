/*
 * Reads and writes the advice price of a LowestDiscountResponse through its public getter and
 * setter, so a schema can reach it by key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class AdvicePriceAccessor extends StringField
{
    AdvicePriceAccessor()
    {
    }

    @Override
    public final String get(Model model)
    {
        return ((LowestDiscountResponse)model).getAdvicePrice();
    }

    @Override
    public final void set(Model model, String s)
    {
        ((LowestDiscountResponse)model).setAdvicePrice(s);
    }
}
