// Stand-in for the billing SDK's manager base class; the real SDK is not available here.
// It keeps the activity, the context and the handler; it sees no network.
package cn.cmgame.sdk.xml;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;

public abstract class BaseManager {
    protected static Context context;
    private static Handler handler;
    protected Activity activity;
    protected BroadcastReceiver networkReceiver;

    protected BaseManager(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    /** Nothing to prepare in the stand-in. */
    protected void initialize() {
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static void release() {
        context = null;
    }

    public static NetworkType getNetworkType() {
        return NetworkType.NONE;
    }

    public int getScreenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
