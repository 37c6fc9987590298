// Stand-in for the billing SDK's main message handler; the real SDK is not available here.
// It runs posted tasks on the main thread and handles no messages of its own.
package cn.cmgame.billing.core;

import android.os.Handler;
import android.os.Looper;

final class MessageHandler extends Handler {

    MessageHandler() {
        super(Looper.getMainLooper());
    }
}
