/*
 * Response that adds no fields; buildSchema returns a schema with no accessors registered.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class SubscribeGamePlayerResponse extends BaseResponse {

    public static Schema buildSchema() {
        return new SubscribeGamePlayerResponseSchema(SubscribeGamePlayerResponse.class, "subscribegameplayerresponse");
    }

}
