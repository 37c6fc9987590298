// Stand-in for the billing SDK's sign-in result model; the real SDK is not available here.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class LoginResult extends Model {

    public static Schema buildSchema() {
        return new Schema(LoginResult.class, "loginresult") {
            @Override
            public Model newInstance() {
                return new LoginResult();
            }
        };
    }
}
