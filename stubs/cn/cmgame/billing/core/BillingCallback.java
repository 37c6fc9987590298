// Stand-in for the billing SDK's charge result callback of BillingManager; the real SDK is not
// available here.
package cn.cmgame.billing.core;

public interface BillingCallback {
}
