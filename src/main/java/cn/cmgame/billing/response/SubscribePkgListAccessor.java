/*
 * List accessor for SubscribeAuthResponse.subscribePkgList, registered under "subscribepkglist";
 * it assigns the package-private field directly and returns the stored reference.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.model.Model;

import java.util.List;

final class SubscribePkgListAccessor extends ListField {

	SubscribePkgListAccessor(Class type) {
		super(type);
	}

	@Override
	public final List get(Model model) {
		return ((SubscribeAuthResponse) model).subscribePkgList;
	}

	@Override
	public final void set(Model model, List list) {
		((SubscribeAuthResponse) model).subscribePkgList = list;
	}
}
