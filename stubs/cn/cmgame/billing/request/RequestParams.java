// Stand-in for the billing SDK's request parameters; the real SDK is not available here.
package cn.cmgame.billing.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}
