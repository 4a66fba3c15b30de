package com.wellaza.android.model;

/**
 * Text of the notification bar for unread messages (notice type 2).
 */
public class UnReadMessageInfo {

    /**
     * "You have N new messages, the newest from <sender blog>". The notice must carry its newest
     * message with a sender blog.
     */
    public static String formatNotice(UnReadInfo unread) {
        return String.format("你有 %d 条新消息，最新来自 %s", unread.getUnreadCount(),
                unread.getMessages().getSenderBlog().getName());
    }
}
