/*
 * Schema for SubscribeGamePlayerResponse; newInstance builds an empty one, as its schema has no
 * accessors to fill.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class SubscribeGamePlayerResponseSchema extends Schema {

	SubscribeGamePlayerResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new SubscribeGamePlayerResponse();
	}
}
