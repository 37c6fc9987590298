// Stand-in for the billing SDK's discount model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class DiscountInfo extends Model {

    public static Schema buildSchema() {
        return new Schema(DiscountInfo.class, "discountinfo") {
            @Override
            public Model newInstance() {
                return new DiscountInfo();
            }
        };
    }
}
