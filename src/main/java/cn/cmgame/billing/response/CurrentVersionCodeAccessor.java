/*
 * Reads and writes currentVersionCode directly on an UpdateVersionResponse, which works because
 * both classes share a package and the field is package-private.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class CurrentVersionCodeAccessor extends StringField {

	CurrentVersionCodeAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((UpdateVersionResponse) model).currentVersionCode;
	}

	@Override
	public final void set(Model model, String s) {
		((UpdateVersionResponse) model).currentVersionCode = s;
	}
}
