package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class UpdateVersionResponse extends BaseResponse {
	/**
	 * No getters exist; these package-private fields are reachable only from this package, through
	 * the accessors. updateFlag reads 0 when unset.
	 */
	int updateFlag;
	String currentVersionCode;
	String updateUrl;

    public static Schema buildSchema() {
        Schema updateversionresponseschema = new UpdateVersionResponseSchema(UpdateVersionResponse.class, "updateversionresponse");
        updateversionresponseschema.getFields().put("updateflag", new UpdateFlagAccessor());
        updateversionresponseschema.getFields().put("currentversioncode", new CurrentVersionCodeAccessor());
        updateversionresponseschema.getFields().put("updateurl", new UpdateUrlAccessor());
        return updateversionresponseschema;
    }
}
