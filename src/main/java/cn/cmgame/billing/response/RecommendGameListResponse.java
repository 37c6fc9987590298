/*
 * Holds a list of recommended games and a total count. buildSchema registers a GameListAccessor
 * typed with GameDetail.class under "gamelist" and a TotalAccessor under "total"; both write the
 * package-private fields directly.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.ListResponse;

import java.util.List;

public class RecommendGameListResponse extends ListResponse {

    /**
     * Stays 0 unless TotalAccessor sets it.
     */
    int total;
    List gameList;

    public static Schema buildSchema() {
        Schema recommendGameListResponseSchema = new RecommendGameListResponseSchema(RecommendGameListResponse.class, "recommendgamelistresponse");
        recommendGameListResponseSchema.getFields().put("gamelist", new GameListAccessor(GameDetail.class));
        recommendGameListResponseSchema.getFields().put("total", new TotalAccessor());
        return recommendGameListResponseSchema;
    }

    public final List getGameList() {
        return gameList;
    }

}
