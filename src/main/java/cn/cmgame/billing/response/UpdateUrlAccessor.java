/*
 * String accessor for the updateUrl of an UpdateVersionResponse, writing the package-private field
 * directly because the class has no setter.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.StringField;
import cn.cmgame.sdk.model.Model;

final class UpdateUrlAccessor extends StringField {

	UpdateUrlAccessor() {
	}

	@Override
	public final String get(Model model) {
		return ((UpdateVersionResponse) model).updateUrl;
	}

	@Override
	public final void set(Model model, String s) {
		((UpdateVersionResponse) model).updateUrl = s;
	}
}
