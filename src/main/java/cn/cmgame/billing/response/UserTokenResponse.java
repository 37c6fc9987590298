/*
 * Carries a user token and its expiry time as strings. buildSchema registers accessors for both;
 * only the token has a public getter, so the expiry is reached through TokenExpiredTimeAccessor or
 * same-package code.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class UserTokenResponse extends BaseResponse {

    String userToken;
    String tokenExpiredTime;

    public static Schema buildSchema() {
        Schema userTokenResponseSchema = new UserTokenResponseSchema(UserTokenResponse.class, "usertokenresponse");
        userTokenResponseSchema.getFields().put("usertoken", new UserTokenAccessor());
        userTokenResponseSchema.getFields().put("tokenexpiredtime", new TokenExpiredTimeAccessor());
        return userTokenResponseSchema;
    }

    public final String getUserToken() {
        return userToken;
    }
}
