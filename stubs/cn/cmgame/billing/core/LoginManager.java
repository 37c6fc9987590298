// Stand-in for the billing SDK's sign-in session; the real SDK is not available here.
// Nobody is signed in: getLoginInfo() is null.
package cn.cmgame.billing.core;

import android.app.Activity;

import cn.cmgame.billing.model.LoginInfo;

public class LoginManager {

    public LoginManager(Activity activity) {
    }

    public LoginInfo getLoginInfo() {
        return null;
    }
}
