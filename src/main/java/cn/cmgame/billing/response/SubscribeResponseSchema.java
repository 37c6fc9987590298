/*
 * Schema whose newInstance returns a new SubscribeResponse on each call.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class SubscribeResponseSchema extends Schema {

	SubscribeResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new SubscribeResponse();
	}
}
