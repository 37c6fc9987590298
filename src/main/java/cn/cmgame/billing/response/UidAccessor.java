/*
 * String accessor that reads and writes the uid field of a SubscribeAuthResponse; any other model
 * type fails the cast.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class UidAccessor extends StringField {

	UidAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((SubscribeAuthResponse) model).uid;
	}

	@Override
	public final void set(Model model, String s) {
		((SubscribeAuthResponse) model).uid = s;
	}
}
