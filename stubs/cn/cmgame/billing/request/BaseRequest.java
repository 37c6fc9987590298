// Stand-in for the billing SDK's service request; the real SDK is not available here.
// execute() makes no network call: it reports the failure to onFailure.
package cn.cmgame.billing.request;

public abstract class BaseRequest {
    public BaseRequest(RequestParams params) {
    }

    public abstract String getUrl();

    public abstract String getMethod();

    public abstract String getBody();

    public abstract void onSuccess(Object result);

    public abstract void onFailure(String message);

    public void execute() {
        onFailure("no network in the billing stand-in");
    }
}
