// Stand-in for the billing SDK's promotion model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class PromotionInfo extends Model {

    public static Schema buildSchema() {
        return new Schema(PromotionInfo.class, "promotioninfo") {
            @Override
            public Model newInstance() {
                return new PromotionInfo();
            }
        };
    }
}
