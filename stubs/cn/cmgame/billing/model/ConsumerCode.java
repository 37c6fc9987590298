// Stand-in for the billing SDK's charge code model; the real SDK is not available here.
// The config's field keys are not known here, so the schema binds none and the getters read null.
package cn.cmgame.billing.model;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class ConsumerCode extends Model {

    public static Schema buildSchema() {
        return new Schema(ConsumerCode.class, "consumercode") {
            @Override
            public Model newInstance() {
                return new ConsumerCode();
            }
        };
    }

    private String code;

    public String getCode() {
        return code;
    }
}
