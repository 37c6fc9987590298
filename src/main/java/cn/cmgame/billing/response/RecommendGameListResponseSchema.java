/*
 * Creates the empty RecommendGameListResponse that GameListAccessor and TotalAccessor both cast
 * to.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class RecommendGameListResponseSchema extends Schema {

	RecommendGameListResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new RecommendGameListResponse();
	}
}
