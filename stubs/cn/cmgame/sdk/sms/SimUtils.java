// Stand-in for the billing SDK's SIM helper; the real SDK is not available here.
// It reads no SIM data.
package cn.cmgame.sdk.sms;

import android.content.Context;

public final class SimUtils {

    private SimUtils() {
    }

    /** No subscriber id in the stand-in. */
    public static String getSubscriberId(Context context) {
        return null;
    }
}
