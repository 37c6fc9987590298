// Stand-in for the billing SDK's connectivity-change receiver; the real SDK is not available here.
// It ignores the broadcasts.
package cn.cmgame.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
