// Stand-in for the billing SDK's device/subscriber state; the real SDK is not available here.
package cn.cmgame.billing.state;

public final class LoginState {
    public static String deviceId;
    public static String subscriberId;

    private LoginState() {
    }
}
