/*
 * Schema whose newInstance yields an empty MessageResponse, the class PushMessagesAccessor casts
 * to.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class MessageResponseSchema extends Schema
{

    MessageResponseSchema(Class type, String s)
    {
        super(type, s);
    }

    @Override
    public final Model newInstance()
    {
        return new MessageResponse();
    }
}
