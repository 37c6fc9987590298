// Stand-in for the billing SDK's charge config model; the real SDK is not available here.
// The config's field keys are not known here, so the schema binds none and the getters read null.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class GameInfo extends Model {

    public static Schema buildSchema() {
        return new Schema(GameInfo.class, "gameinfo") {
            @Override
            public Model newInstance() {
                return new GameInfo();
            }
        };
    }

    private String channelId;
    private String cpId;
    private String appId;
    private String gameId;
    private String sdkVersion;

    /** No key mapping is known in the stand-in: the key is returned as given. */
    public String resolveKey(String key) {
        return key;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCpId() {
        return cpId;
    }

    public String getAppId() {
        return appId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
}
