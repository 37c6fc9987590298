/*
 * String accessor for a LowestDiscountResponse's promotion id, registered under "promotionid"; it
 * goes through the public getter and setter, not the private field.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class PromotionIdAccessor extends StringField
{

    PromotionIdAccessor()
    {
    }

    @Override
    public final String get(Model model)
    {
        return ((LowestDiscountResponse)model).getPromotionId();
    }

    @Override
    public final void set(Model model, String s)
    {
        ((LowestDiscountResponse)model).setPromotionId(s);
    }
}
