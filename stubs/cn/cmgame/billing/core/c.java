// Stand-in for the billing SDK's charge callback; the real SDK is not available here.
// a: paid, b: not paid, c: the third outcome the game handles like b.
package cn.cmgame.billing.core;

public interface c {
    void a(String code);

    void b(String code);

    void c(String code);
}
