// Stand-in for the billing SDK's monitor; the real SDK is not available here. It watches nothing.
package cn.cmgame.billing.state;

import android.app.Activity;

public class Monitor {

    public Monitor(Activity activity) {
    }
}
