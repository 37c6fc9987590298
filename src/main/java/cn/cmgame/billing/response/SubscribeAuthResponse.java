package cn.cmgame.billing.response;

import cn.cmgame.billing.model.Product;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.ListResponse;

import java.util.List;

public class SubscribeAuthResponse extends ListResponse {

    String uid;
    String gameId;
    List subscribePkgList;

    /**
     * Both list getters return null until the schema fills the list.
     */
    public final List getSubscribePkgList() {
        return subscribePkgList;
    }

    public final List getSubscribableList() {
        return subscribableList;
    }

    List subscribableList;

    public static Schema buildSchema() {
        Schema subscribeauthresponseschema = new SubscribeAuthResponseSchema(SubscribeAuthResponse.class, "subscribeauthresponse");
        subscribeauthresponseschema.getFields().put("uid", new UidAccessor());
        subscribeauthresponseschema.getFields().put("gameid", new GameIdAccessor());
        // Both lists take Product elements; the keys "subscribepkglist" and "subscribablepkglist"
        // must stay paired with their own accessors or the lists trade places.
        subscribeauthresponseschema.getFields().put("subscribepkglist", new SubscribePkgListAccessor(Product.class));
        subscribeauthresponseschema.getFields().put("subscribablepkglist", new SubscribablePkgListAccessor(Product.class));
        return subscribeauthresponseschema;
    }



}
