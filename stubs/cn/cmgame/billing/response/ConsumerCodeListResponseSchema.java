// Stand-in for the billing SDK's schema of ConsumerCodeListResponse (missing beside the other
// response schemas); the real SDK is not available here.
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class ConsumerCodeListResponseSchema extends Schema {

    ConsumerCodeListResponseSchema(Class type, String s) {
        super(type, s);
    }

    @Override
    public final Model newInstance() {
        return new ConsumerCodeListResponse();
    }
}
