// Stand-in for the billing SDK's push message model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class PushMessage extends Model {

    public static Schema buildSchema() {
        return new Schema(PushMessage.class, "pushmessage") {
            @Override
            public Model newInstance() {
                return new PushMessage();
            }
        };
    }
}
