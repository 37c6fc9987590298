/*
 * Supplies empty RecommendGameInfoResponse models, the type GameDetailAccessor casts to.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class RecommendGameInfoResponseSchema extends Schema {

	RecommendGameInfoResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new RecommendGameInfoResponse();
	}
}
