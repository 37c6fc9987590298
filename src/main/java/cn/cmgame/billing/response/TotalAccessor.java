/*
 * Int accessor for RecommendGameListResponse.total, reading and writing the package-private field
 * directly under the "total" key.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.IntField;
import cn.cmgame.sdk.model.Model;

final class TotalAccessor extends IntField
{
	TotalAccessor()
	{
	}

	@Override
	public final int get(Model model)
	{
		return ((RecommendGameListResponse)model).total;
	}

	@Override
	public final void set(Model model, int i)
	{
		((RecommendGameListResponse)model).total = i;
	}
}
