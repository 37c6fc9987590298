/*
 * Creates empty UpdateVersionResponse models; all three of its accessors cast to that class.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class UpdateVersionResponseSchema extends Schema {

	UpdateVersionResponseSchema(Class type, String s) {
		super(type, s);
	}

	@Override
	public final Model newInstance() {
		return new UpdateVersionResponse();
	}
}
