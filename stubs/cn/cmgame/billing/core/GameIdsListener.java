// Stand-in for the billing SDK's game id list request listener; the real SDK is not available here.
// No request is made in the stand-in, so it is never called.
package cn.cmgame.billing.core;

import cn.cmgame.sdk.callback.Callback;

final class GameIdsListener extends Callback {

    GameIdsListener(BillingManager manager) {
    }
}
