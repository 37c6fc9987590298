/*
 * Yields blank UserTokenResponse models, the class both token accessors cast to.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class UserTokenResponseSchema extends Schema {

	UserTokenResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new UserTokenResponse();
	}
}
