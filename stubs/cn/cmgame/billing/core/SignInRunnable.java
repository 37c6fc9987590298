// Stand-in for the billing SDK's sign-in task; the real SDK is not available here.
// It signs nobody in (no network).
package cn.cmgame.billing.core;

final class SignInRunnable implements Runnable {

    SignInRunnable() {
    }

    @Override
    public void run() {
    }
}
