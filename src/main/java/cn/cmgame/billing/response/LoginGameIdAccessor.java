/*
 * Reads and writes the gameId field of a LoginResponse through the StringField get and set
 * methods; any other Model type makes the cast throw ClassCastException.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

/**
 * Twin of GameIdAccessor for LoginResponse, whose gameId field it writes directly.
 */
final class LoginGameIdAccessor extends StringField {

    LoginGameIdAccessor() {
    }

    @Override
    public final String get(Model model) {
        return ((LoginResponse) model).gameId;
    }

    @Override
    public final void set(Model model, String s) {
        ((LoginResponse) model).gameId = s;
    }
}
