// Stand-in for the billing SDK's province list model; the real SDK is not available here.
package cn.cmgame.sdk.schema;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

public class ProvinceList extends Model {

    public static Schema buildSchema() {
        return new Schema(ProvinceList.class, "provincelist") {
            @Override
            public Model newInstance() {
                return new ProvinceList();
            }
        };
    }
}
