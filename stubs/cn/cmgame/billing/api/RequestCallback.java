// Stand-in for the billing SDK's request callback; the real SDK is not available here.
package cn.cmgame.billing.api;

public interface RequestCallback {
    void onMessage(String message);
}
