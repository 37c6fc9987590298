// Stand-in for the billing SDK's resource reload task; the real SDK is not available here.
// It loads no SDK resources.
package cn.cmgame.billing.core;

final class ReloadRunnable implements Runnable {

    ReloadRunnable() {
    }

    @Override
    public void run() {
    }
}
