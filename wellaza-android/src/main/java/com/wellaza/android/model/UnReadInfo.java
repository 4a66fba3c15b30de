package com.wellaza.android.model;

import android.text.TextUtils;

import com.wellaza.android.util.NumberUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An unread notice for one of the user's blogs, from the notice/unread call. Type 2 counts the
 * blog's unread messages and carries the newest one; type 4 counts unread letters and carries the
 * newest session that has them.
 */
public class UnReadInfo {
    private int type;
    private String blogUrl;
    private int allCount;
    private int unreadCount;
    private MessageInfo messages;
    private InboxSessionInfo sessions;

    /**
     * Same contract as the other parse methods: the parser sits on START_OBJECT or VALUE_NULL. It
     * returns null for a JSON null or an empty object, and an unknown key is skipped with its value.
     */
    public static UnReadInfo parse(JsonParser jp) throws IOException {
        UnReadInfo info = null;

        if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
            String fieldName = null;
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                fieldName = jp.getCurrentName();
                if (!TextUtils.isEmpty(fieldName) && info == null) {
                    info = new UnReadInfo();
                }
                if ("type".equals(fieldName)) {
                    jp.nextToken();
                    info.type = NumberUtils.parseInt(jp.getText());
                } else if ("blogUrl".equals(fieldName)) {
                    jp.nextToken();
                    info.blogUrl = jp.getText();
                } else if ("allCount".equals(fieldName)) {
                    jp.nextToken();
                    info.allCount = NumberUtils.parseInt(jp.getText());
                } else if ("unreadCount".equals(fieldName)) {
                    jp.nextToken();
                    info.unreadCount = NumberUtils.parseInt(jp.getText());
                } else if ("messages".equals(fieldName)) {
                    jp.nextToken();
                    info.messages = MessageInfo.parse(jp);
                } else if ("sessions".equals(fieldName)) {
                    jp.nextToken();
                    info.sessions = InboxSessionInfo.parseInboxSessionInfo(jp);
                } else {
                    jp.nextToken();
                    jp.skipChildren();
                }
            }
        }
        return info;
    }

    public int getAllCount() {
        return allCount;
    }

    public String getBlogUrl() {
        return blogUrl;
    }

    public MessageInfo getMessages() {
        return messages;
    }

    public InboxSessionInfo getSessions() {
        return sessions;
    }

    public int getType() {
        return type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
