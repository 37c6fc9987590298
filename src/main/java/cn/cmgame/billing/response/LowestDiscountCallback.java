/*
 * Callers subclass this; onResult gets either the success object or the failure string.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.callback.Callback;

public abstract class LowestDiscountCallback extends Callback
{

    public LowestDiscountCallback()
    {
    }

    public abstract void onResult(Object obj);
}
