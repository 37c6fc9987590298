// Stand-in for the billing SDK's info dialog callback; the real SDK is not available here.
package cn.cmgame.billing.core;

public interface ResultCallback {
}
