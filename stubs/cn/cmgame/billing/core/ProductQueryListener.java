// Stand-in for the billing SDK's product query listener; the real SDK is not available here.
// No request is made in the stand-in, so it is never called.
package cn.cmgame.billing.core;

import cn.cmgame.sdk.callback.Callback;

final class ProductQueryListener extends Callback {

    ProductQueryListener(BillingManager manager) {
    }
}
