// Stand-in for the billing SDK's info dialog task; the real SDK is not available here.
// It shows no dialog and does not call back.
package cn.cmgame.billing.core;

import android.content.Context;

final class ShowInfoDialogRunnable implements Runnable {

    ShowInfoDialogRunnable(Context context, ResultCallback callback) {
    }

    @Override
    public void run() {
    }
}
