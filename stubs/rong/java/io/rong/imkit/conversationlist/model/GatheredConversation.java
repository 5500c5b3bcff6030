package io.rong.imkit.conversationlist.model;

import io.rong.imlib.model.Conversation;

/**
 * Stand-in for the IM client SDK's gathered entry (all conversations of one type in one row). The
 * stand-in's list never gathers, so none is made.
 */
public class GatheredConversation extends BaseUiConversation {
    public Conversation.ConversationType mGatheredType;

    public GatheredConversation(Conversation conversation) {
        super(conversation);
        mGatheredType = conversation.getConversationType();
    }
}
