// Stand-in for the billing SDK's extended config model; the real SDK is not available here.
// The config's field keys are not known here, so the schema binds none and the channel list stays empty.
package cn.cmgame.billing.model;

import java.util.ArrayList;
import java.util.List;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class ExtendConfig extends Model {

    public static Schema buildSchema() {
        return new Schema(ExtendConfig.class, "extendconfig") {
            @Override
            public Model newInstance() {
                return new ExtendConfig();
            }
        };
    }

    private final List channels = new ArrayList();

    public List getChannels() {
        return channels;
    }
}
