/*
 * String accessor that reads and writes a UserTokenResponse's userToken, registered under the
 * "usertoken" key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class UserTokenAccessor extends StringField {

	UserTokenAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((UserTokenResponse) model).userToken;
	}

	@Override
	public final void set(Model model, String s) {
		((UserTokenResponse) model).userToken = s;
	}
}
