// Stand-in for the billing SDK's network type; the real SDK is not available here.
package cn.cmgame.sdk.xml;

public enum NetworkType {
    NONE
}
