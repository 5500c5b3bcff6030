package io.rong.imlib.model;

/**
 * Stand-in for the IM client SDK's message content: the text and the extra the sender attached
 * (JSON for system messages, a task id for task cards).
 */
public class MessageContent {
    private final String content;
    private final String extra;

    public MessageContent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
