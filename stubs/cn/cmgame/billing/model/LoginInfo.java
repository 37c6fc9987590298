// Stand-in for the billing SDK's signed-in user model; the real SDK is not available here.
// The user's field keys are not known here, so the schema binds none and the getters read null.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class LoginInfo extends Model {

    public static Schema buildSchema() {
        return new Schema(LoginInfo.class, "logininfo") {
            @Override
            public Model newInstance() {
                return new LoginInfo();
            }
        };
    }

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
