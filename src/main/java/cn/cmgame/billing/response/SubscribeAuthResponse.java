/*
 * Carries a user id, a game id and two lists of Product entries. buildSchema registers four
 * accessors on a SubscribeAuthResponseSchema, and each writes one of these package-private fields
 * directly; only the two lists have public getters.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.Product;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.ListResponse;

import java.util.List;

public class SubscribeAuthResponse extends ListResponse {

    String uid;
    String gameId;
    List subscribePkgList;

    public final List getSubscribePkgList() {
        return subscribePkgList;
    }

    public final List getSubscribableList() {
        return subscribableList;
    }

    /**
     * Declared after the getters but package-private like the others, so
     * SubscribablePkgListAccessor can assign it.
     */
    List subscribableList;

    public static Schema buildSchema() {
        Schema subscribeAuthResponseSchema = new SubscribeAuthResponseSchema(SubscribeAuthResponse.class, "subscribeauthresponse");
        subscribeAuthResponseSchema.getFields().put("uid", new UidAccessor());
        // GameIdAccessor casts to SubscribeAuthResponse, so it fits this schema.
        subscribeAuthResponseSchema.getFields().put("gameid", new GameIdAccessor());
        subscribeAuthResponseSchema.getFields().put("subscribepkglist", new SubscribePkgListAccessor(Product.class));
        subscribeAuthResponseSchema.getFields().put("subscribablepkglist", new SubscribablePkgListAccessor(Product.class));
        return subscribeAuthResponseSchema;
    }



}
