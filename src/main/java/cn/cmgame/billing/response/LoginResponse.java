/*
 * Carries the login's user info and game id. buildSchema registers two accessors on a
 * LoginResponseSchema; only the user info has a public getter, and gameId has none in this class.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.LoginInfo;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class LoginResponse extends BaseResponse {

    LoginInfo userInfo;
    String gameId;

    public static Schema buildSchema() {
        Schema loginResponseSchema = new LoginResponseSchema(LoginResponse.class, "loginresponse");
        // LoginGameIdAccessor, not GameIdAccessor: the latter casts to SubscribeAuthResponse and would
        // fail on this model.
        loginResponseSchema.getFields().put("gameid", new LoginGameIdAccessor());
        // UserInfoAccessor is given LoginInfo.class as its object type, matching the cast in its
        // set method.
        loginResponseSchema.getFields().put("userinfo", new UserInfoAccessor(LoginInfo.class));
        return loginResponseSchema;
    }

    public final LoginInfo getUserInfo() {
        return userInfo;
    }
}
