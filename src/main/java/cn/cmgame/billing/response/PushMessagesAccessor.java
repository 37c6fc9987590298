/*
 * List accessor that routes through MessageResponse's setPushMessages and getPushMessages; the
 * element class passed in, PushMessage in buildSchema, goes straight to ListField.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.model.Model;

import java.util.List;

final class PushMessagesAccessor extends ListField
{

    PushMessagesAccessor(Class type)
    {
        super(type);
    }

    @Override
    public final List get(Model model)
    {
        return ((MessageResponse)model).getPushMessages();
    }

    @Override
    public final void set(Model model, List list)
    {
        ((MessageResponse)model).setPushMessages(list);
    }
}
