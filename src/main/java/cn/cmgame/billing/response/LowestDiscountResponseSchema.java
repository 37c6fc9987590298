/*
 * Supplies fresh LowestDiscountResponse models; all five accessors registered in buildSchema cast
 * to that class, so newInstance must return it.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class LowestDiscountResponseSchema extends Schema
{

    LowestDiscountResponseSchema(Class type, String s)
    {
        super(type, s);
    }

    @Override
    public final Model newInstance()
    {
        return new LowestDiscountResponse();
    }
}
