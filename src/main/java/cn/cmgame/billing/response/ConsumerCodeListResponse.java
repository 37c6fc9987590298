/*
 * Carries a list of ConsumerCode entries; buildSchema registers one list accessor, typed with
 * ConsumerCode.class, under "consumercodelist", the same string as the schema name.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.ConsumerCode;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.ListResponse;

import java.util.List;

public class ConsumerCodeListResponse extends ListResponse {

	List consumerCodeList;

    public static Schema buildSchema() {
        Schema consumerCodeListResponseSchema = new ConsumerCodeListResponseSchema(ConsumerCodeListResponse.class, "consumercodelist");
        consumerCodeListResponseSchema.getFields().put("consumercodelist", new ConsumerCodeListAccessor(ConsumerCode.class));
        return consumerCodeListResponseSchema;
    }

}
