/*
 * List accessor for SubscribeAuthResponse.subscribableList; the schema key is
 * "subscribablepkglist" while the field and getter leave out "Pkg".
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.model.Model;

import java.util.List;

final class SubscribablePkgListAccessor extends ListField {

	SubscribablePkgListAccessor(Class type) {
		super(type);
	}

	@Override
	public final List get(Model model) {
		return ((SubscribeAuthResponse) model).subscribableList;
	}

	@Override
	public final void set(Model model, List list) {
		((SubscribeAuthResponse) model).subscribableList = list;
	}
}
