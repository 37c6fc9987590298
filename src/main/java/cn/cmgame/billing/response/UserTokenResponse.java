package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class UserTokenResponse extends BaseResponse {

    String userToken;
    /**
     * Expiry is kept as a raw String and has no getter; of these two fields, callers outside the
     * package can read only userToken.
     */
    String tokenExpiredTime;

    public static Schema buildSchema() {
        Schema usertokenrequestschema = new UserTokenResponseSchema(UserTokenResponse.class, "usertokenresponse");
        usertokenrequestschema.getFields().put("usertoken", new UserTokenAccessor());
        usertokenrequestschema.getFields().put("tokenexpiredtime", new TokenExpiredTimeAccessor());
        return usertokenrequestschema;
    }

    public final String getUserToken() {
        return userToken;
    }
}
