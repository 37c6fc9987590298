// Stand-in for the billing SDK's logger; the real SDK is not available here.
package cn.cmgame.sdk.xml;

import android.util.Log;

public final class SdkLogger {

    private SdkLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
