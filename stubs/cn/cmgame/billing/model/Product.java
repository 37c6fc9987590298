// Stand-in for the billing SDK's product model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class Product extends Model {

    public static Schema buildSchema() {
        return new Schema(Product.class, "product") {
            @Override
            public Model newInstance() {
                return new Product();
            }
        };
    }

    /** No network in the stand-in: nothing is queried and the listener is not called. */
    public static void query(String userId, String token, String appId, String productType, String code,
            String flag, Callback listener) {
    }
}
