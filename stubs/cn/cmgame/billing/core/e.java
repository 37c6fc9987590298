// Stand-in for the billing SDK's facade (init, exit dialog, charge, more games, paid flags); the
// real SDK and its billing service are not available here. A charge always answers unpaid; a code
// counts as paid only after c(code) was called for it.
package cn.cmgame.billing.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

public final class e {
    private static Activity activity;
    private static final Set<String> paidCodes = new HashSet<String>();

    private e() {
    }

    /** Init: records the activity. */
    public static void a(Activity act) {
        activity = act;
    }

    /** Exit dialog: confirm -> callback.a(), cancel -> callback.b(). */
    public static void a(Context context, final d callback) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.a();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.b();
                    }
                })
                .show();
    }

    /** Charge: there is no billing service, so the answer is always unpaid: callback.b(code). */
    public static void a(Context context, boolean ready, String code, c callback) {
        callback.b(code);
    }

    /** More games: opens nothing. */
    public static void a(Context context) {
    }

    /** Whether c(code) marked the code paid. */
    public static synchronized boolean d(String code) {
        return paidCodes.contains(code);
    }

    /** Marks the code paid. */
    public static synchronized void c(String code) {
        paidCodes.add(code);
    }
}
