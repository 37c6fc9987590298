/*
 * Gives a schema string access to a ChargeCodeResponse's charge code; both methods cast the model,
 * so any other model type throws ClassCastException.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class ChargeCodeAccessor extends StringField {

    ChargeCodeAccessor() {
    }

    @Override
    public final String get(Model model) {
        return ((ChargeCodeResponse) model).getChargeCode();

    }

    @Override
    public final void set(Model model, String s) {
        ((ChargeCodeResponse) model).setChargeCode(s);
    }
}
