package io.rong.imkit.config;

/**
 * Stand-in for the IM client SDK's configuration centre: only the conversation list's listener,
 * which the app never sets, so it stays null.
 */
public class RongConfigCenter {
    private static final ConversationListConfig LIST_CONFIG = new ConversationListConfig();

    public static ConversationListConfig conversationListConfig() {
        return LIST_CONFIG;
    }

    /** The conversation list settings. */
    public static class ConversationListConfig {
        private ConversationListBehaviorListener listener;

        public ConversationListBehaviorListener getListener() {
            return listener;
        }
    }
}
