package cn.cmgame.billing.response;

import cn.cmgame.billing.model.LoginInfo;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class LoginResponse extends BaseResponse {

    LoginInfo userInfo;
    String gameId;

    public static Schema buildSchema() {
        Schema loginrequestschema = new LoginResponseSchema(LoginResponse.class, "loginresponse");
        // LoginGameIdAccessor, not GameIdAccessor: the latter casts to SubscribeAuthResponse and would
        // fail on this model.
        loginrequestschema.getFields().put("gameid", new LoginGameIdAccessor());
        loginrequestschema.getFields().put("userinfo", new UserInfoAccessor(LoginInfo.class));
        return loginrequestschema;
    }

    public final LoginInfo getUserInfo() {
        return userInfo;
    }
}
