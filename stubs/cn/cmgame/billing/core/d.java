// Stand-in for the billing SDK's exit dialog callback; the real SDK is not available here.
// a: exit confirmed, b: exit cancelled.
package cn.cmgame.billing.core;

public interface d {
    void a();

    void b();
}
