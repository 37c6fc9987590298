/*
 * Holds a single charge code string; buildSchema pairs a ChargeCodeResponseSchema named
 * "chargecoderesponse" with one ChargeCodeAccessor that goes through the setter and getter below.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class ChargeCodeResponse extends BaseResponse {

    private String chargeCode;

    public static Schema buildSchema() {
        Schema chargeCodeResponseSchema = new ChargeCodeResponseSchema(ChargeCodeResponse.class, "chargecoderesponse");
        // The key is "chargingcode", not "chargecode", so lookups must use this spelling.
        chargeCodeResponseSchema.getFields().put("chargingcode", new ChargeCodeAccessor());
        return chargeCodeResponseSchema;
    }

    public final void setChargeCode(String s) {
        chargeCode = s;
    }

    public final String getChargeCode() {
        return chargeCode;
    }
}
