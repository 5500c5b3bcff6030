package io.rong.imlib.model;

import io.rong.imkit.userinfo.RongUserInfoManager;

/**
 * Stand-in for the IM client SDK's Conversation: one entry of the user's conversation list as the
 * IM service sends it.
 */
public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private Message latestMessage;

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    /** The newest message's content, or null in an empty conversation. */
    public MessageContent getLatestMessage() {
        return latestMessage == null ? null : latestMessage.getContent();
    }

    /** The group's or the other user's name as cached, else the target id. */
    public String getConversationTitle() {
        String name = null;
        if (conversationType == ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            name = group == null ? null : group.getName();
        } else if (conversationType == ConversationType.PRIVATE) {
            UserInfo user = RongUserInfoManager.getInstance().getUserInfo(targetId);
            name = user == null ? null : user.getName();
        }
        return name == null ? targetId : name;
    }

    public enum ConversationType {
        PRIVATE, GROUP, SYSTEM
    }
}
