// Stand-in for the billing SDK's signature data source; the real SDK is not available here.
package cn.cmgame.billing.api;

public interface SignatureParams {
    void request(RequestCallback callback);
}
