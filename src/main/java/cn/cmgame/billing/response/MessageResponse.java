/*
 * Carries a list of push messages. buildSchema registers a PushMessagesAccessor, typed with
 * PushMessage.class, under "pushmessages"; the accessor works through setPushMessages and
 * getPushMessages, which store and return the list reference as is.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.PushMessage;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

import java.util.List;

public class MessageResponse extends BaseResponse {

    private List pushMessages;

    public static Schema buildSchema() {
        Schema messageResponseSchema = new MessageResponseSchema(MessageResponse.class, "messageresponse");
        messageResponseSchema.getFields().put("pushmessages", new PushMessagesAccessor(PushMessage.class));
        return messageResponseSchema;
    }

    public final void setPushMessages(List list) {
        pushMessages = list;
    }

    public final List getPushMessages() {
        return pushMessages;
    }

}
