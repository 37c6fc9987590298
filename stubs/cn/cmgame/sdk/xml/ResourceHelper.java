// Stand-in for the billing SDK's resource helper; the real SDK is not available here.
// Ids are looked up by name in the app's resources (0 when the app has no such string).
package cn.cmgame.sdk.xml;

import android.app.Activity;
import android.content.Context;

public final class ResourceHelper {
    private static Context context;

    private ResourceHelper() {
    }

    public static void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static int getStringId(String name) {
        if (context == null)
            return 0;
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
