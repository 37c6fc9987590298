// Stand-in for the billing SDK's HTTP request; the real SDK is not available here.
// It sends nothing: there is no network call in the stand-in.
package cn.cmgame.sdk.network;

public class HttpRequest {

    public HttpRequest(String url) {
    }

    public void setMethod(String method) {
    }

    public void setBody(byte[] body) {
    }

    public void addHeader(String name, String value) {
    }

    /** Sends nothing. */
    public void start() {
    }
}
