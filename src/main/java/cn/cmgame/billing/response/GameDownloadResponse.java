/*
 * Carries one download URL string. buildSchema creates a GameDownloadResponseSchema named
 * "gamedownloadresponse" and registers a DownloadUrlAccessor under "downloadurl"; that accessor
 * reads and writes through the setter and getter below.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class GameDownloadResponse extends BaseResponse {

    private String downloadUrl;

    public static Schema buildSchema() {
        Schema gameDownloadResponseSchema = new GameDownloadResponseSchema(GameDownloadResponse.class, "gamedownloadresponse");
        gameDownloadResponseSchema.getFields().put("downloadurl", new DownloadUrlAccessor());
        return gameDownloadResponseSchema;
    }

    public final void setDownloadUrl(String s) {
        downloadUrl = s;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }
}
