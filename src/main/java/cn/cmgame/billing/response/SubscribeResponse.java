/*
 * Response type that adds nothing; its schema registers no field accessors.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class SubscribeResponse extends BaseResponse {

    public static Schema buildSchema() {
        return new SubscribeResponseSchema(SubscribeResponse.class, "subscriberesponse");
    }

}
