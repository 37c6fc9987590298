/*
 * Wraps one GameDetail. buildSchema registers a GameDetailAccessor under "gamedetail", which
 * writes the package-private field directly; getGameDetail is the public read path and returns
 * null until the field is set.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class RecommendGameInfoResponse extends BaseResponse
{
	GameDetail gameDetail;

	public static Schema buildSchema()
	{
		Schema recommendGameInfoResponseSchema = new RecommendGameInfoResponseSchema(RecommendGameInfoResponse.class, "recommendgameinforesponse");
		recommendGameInfoResponseSchema.getFields().put("gamedetail", new GameDetailAccessor(GameDetail.class));
		return recommendGameInfoResponseSchema;
	}

    public final GameDetail getGameDetail()
    {
        return gameDetail;
    }
}
