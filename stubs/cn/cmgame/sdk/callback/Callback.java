// Stand-in for the billing SDK's callback base class; the real SDK is not available here.
package cn.cmgame.sdk.callback;

public abstract class Callback {
}
