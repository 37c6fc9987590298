/*
 * Creates the blank SubscribeAuthResponse that all four accessors from buildSchema cast to.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class SubscribeAuthResponseSchema extends Schema {

	SubscribeAuthResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new SubscribeAuthResponse();
	}
}
