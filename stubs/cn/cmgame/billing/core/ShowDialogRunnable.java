// Stand-in for the billing SDK's charge dialog task; the real SDK is not available here.
// It shows no charge dialog.
package cn.cmgame.billing.core;

import android.content.Context;

final class ShowDialogRunnable implements Runnable {

    ShowDialogRunnable(Context context, boolean ready, String extra) {
    }

    @Override
    public void run() {
    }
}
