/*
 * Holds an update flag, a current version code and an update URL. buildSchema registers three
 * accessors that read and write these package-private fields directly; the class declares no
 * getters, so its values are read through those accessors.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class UpdateVersionResponse extends BaseResponse {
	int updateFlag;
	String currentVersionCode;
	String updateUrl;

    public static Schema buildSchema() {
        Schema updateVersionResponseSchema = new UpdateVersionResponseSchema(UpdateVersionResponse.class, "updateversionresponse");
        updateVersionResponseSchema.getFields().put("updateflag", new UpdateFlagAccessor());
        updateVersionResponseSchema.getFields().put("currentversioncode", new CurrentVersionCodeAccessor());
        updateVersionResponseSchema.getFields().put("updateurl", new UpdateUrlAccessor());
        return updateVersionResponseSchema;
    }
}
