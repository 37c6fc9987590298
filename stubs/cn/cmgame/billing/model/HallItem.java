// Stand-in for the billing SDK's game hall item model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class HallItem extends Model {

    public static Schema buildSchema() {
        return new Schema(HallItem.class, "hallitem") {
            @Override
            public Model newInstance() {
                return new HallItem();
            }
        };
    }
}
