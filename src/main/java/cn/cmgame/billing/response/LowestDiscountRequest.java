/*
 * Sends the lowest-discount query as a POST with an empty body and hands both outcomes to one
 * callback.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.request.BaseRequest;
import cn.cmgame.billing.request.RequestParams;

final class LowestDiscountRequest extends BaseRequest
{

    private final LowestDiscountCallback callback;

    LowestDiscountRequest(RequestParams requestparams, LowestDiscountCallback lowestdiscountcallback)
    {
        super(requestparams);
        callback = lowestdiscountcallback;
    }

    @Override
    public final void onFailure(String s)
    {
        // Failure text and success objects both reach onResult as Object, so the callback has to
        // check the type; with a null callback the outcome is dropped.
        if(callback != null)
            callback.onResult(s);
    }

    @Override
    public final String getBody()
    {
        // The body is empty; the request's parameters exist only in the RequestParams passed to
        // super.
        return "";
    }

    @Override
    public final String getMethod()
    {
        return "POST";
    }

    @Override
    public final void onSuccess(Object obj)
    {
        if(callback != null)
            callback.onResult(obj);
    }

    @Override
    public final String getUrl()
    {
        return "http://billing.example/egsb/discount/getLowestDiscountInfo";
    }
}
