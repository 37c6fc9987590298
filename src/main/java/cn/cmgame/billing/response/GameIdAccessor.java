package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

/**
 * For SubscribeAuthResponse only; LoginResponse uses LoginGameIdAccessor because this cast would fail
 * there.
 */
final class GameIdAccessor extends StringField {

	GameIdAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((SubscribeAuthResponse) model).gameId;
	}

	@Override
	public final void set(Model model, String s) {
		((SubscribeAuthResponse) model).gameId = s;
	}
}
