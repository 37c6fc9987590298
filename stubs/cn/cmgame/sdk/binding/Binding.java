// Stand-in for the billing SDK's XML binding base class; the real SDK is not available here.
package cn.cmgame.sdk.binding;

public abstract class Binding {
}
