/*
 * String accessor for UserTokenResponse.tokenExpiredTime; the value stays a string and is not
 * parsed into a time here.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class TokenExpiredTimeAccessor extends StringField {

	TokenExpiredTimeAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((UserTokenResponse) model).tokenExpiredTime;
	}

	@Override
	public final void set(Model model, String s) {
		((UserTokenResponse) model).tokenExpiredTime = s;
	}
}
