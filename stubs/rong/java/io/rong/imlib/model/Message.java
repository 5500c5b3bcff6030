package io.rong.imlib.model;

/**
 * Stand-in for the IM client SDK's Message: one message as the IM service sends it (see
 * RongIMClient), with the content's text and extra, and a local extra the app may set.
 */
public class Message {
    private int messageId;
    private String senderUserId;
    private String objectName;
    private String content;
    private String extra;
    private boolean read;
    private String localExtra;

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** "RC:TxtMsg" for text, "App:ImgTextMsg" for a task card. */
    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return new MessageContent(content, extra);
    }

    public ReceivedStatus getReceivedStatus() {
        return new ReceivedStatus(read);
    }

    /** The local extra: kept on this object only, never sent. */
    public String getExtra() {
        return localExtra;
    }

    public void setExtra(String extra) {
        localExtra = extra;
    }

    /** Whether the receiver has read the message. */
    public static class ReceivedStatus {
        private final boolean read;

        public ReceivedStatus(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return read;
        }
    }
}
