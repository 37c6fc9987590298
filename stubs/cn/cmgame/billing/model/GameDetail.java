// Stand-in for the billing SDK's recommended-game model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class GameDetail extends Model {

    public static Schema buildSchema() {
        return new Schema(GameDetail.class, "gamedetail") {
            @Override
            public Model newInstance() {
                return new GameDetail();
            }
        };
    }

    /** No network in the stand-in: nothing is requested and the listener is not called. */
    public static void requestGameIds(Callback listener) {
    }
}
