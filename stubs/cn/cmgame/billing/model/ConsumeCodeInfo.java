// Stand-in for the billing SDK's charge code config model; the real SDK is not available here.
// The config's field keys are not known here, so the schema binds none and the getters read null.
package cn.cmgame.billing.model;

import java.util.List;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class ConsumeCodeInfo extends Model {

    public static Schema buildSchema() {
        return new Schema(ConsumeCodeInfo.class, "consumecodeinfo") {
            @Override
            public Model newInstance() {
                return new ConsumeCodeInfo();
            }
        };
    }

    private List consumerCodes;
    private String version;

    public List getConsumerCodes() {
        return consumerCodes;
    }

    public String getVersion() {
        return version;
    }

    /** No saved counters in the stand-in. */
    public void restoreCounters() {
    }

    /** No saved creation times in the stand-in. */
    public void resetCreateTime() {
    }

    /** No saved game ids in the stand-in. */
    public void restoreGameIds() {
    }
}
