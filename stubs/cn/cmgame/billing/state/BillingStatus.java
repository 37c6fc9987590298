// Stand-in for the billing SDK's billing status; the real SDK is not available here.
package cn.cmgame.billing.state;

public enum BillingStatus {
    NONE
}
