/*
 * Int accessor for UpdateVersionResponse.updateFlag; the int is stored as given, with no range
 * check on its value.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.IntField;
import cn.cmgame.sdk.model.Model;

final class UpdateFlagAccessor extends IntField {

	UpdateFlagAccessor() {
	}

	@Override
	public final int get(Model model) {
		return ((UpdateVersionResponse) model).updateFlag;
	}

	@Override
	public final void set(Model model, int i) {
		((UpdateVersionResponse) model).updateFlag = i;
	}
}
