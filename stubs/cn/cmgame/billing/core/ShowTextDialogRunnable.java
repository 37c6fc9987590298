// Stand-in for the billing SDK's charge message dialog task; the real SDK is not available here.
// It shows no dialog.
package cn.cmgame.billing.core;

import android.content.Context;

final class ShowTextDialogRunnable implements Runnable {

    ShowTextDialogRunnable(Context context, String message) {
    }

    @Override
    public void run() {
    }
}
