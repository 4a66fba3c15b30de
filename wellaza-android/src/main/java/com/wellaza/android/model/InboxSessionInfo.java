/*
 * Holds one inbox session, with self and oppsite names and avatars, a creator, an unread count and
 * an update time, and reads it from a Jackson stream. parseInboxSessionInfo creates the instance
 * on the first non-empty field name. It converts numeric fields from their text with NumberUtils,
 * passes the four name fields through StringEscape.unescapeHtml and hands both avatars to
 * ImageInfo.parseImageInfo. The rest of the class is plain getters and setters.
 */
package com.wellaza.android.model;

import android.text.TextUtils;

import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringEscape;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class InboxSessionInfo {
	private int creator;
	private int creatorId;
	private int id;
	private ImageInfo oppsiteAvatar;
	private String oppsiteBlogCNname;
	private boolean oppsiteCanSendInbox;
	private String oppsiteName;
	private ImageInfo selfAvatar;
	private String selfCName;
	private String selfName;
	private int unreadCount;
	private long updateTime;

	/**
	 * Expects the parser on the object's START_OBJECT and leaves it on END_OBJECT. Returns null
	 * for a JSON null or for an object with no non-empty field name.
	 */
	public static InboxSessionInfo parseInboxSessionInfo(JsonParser jsonParser)
			throws IOException {
		InboxSessionInfo info = null;
		if (JsonToken.VALUE_NULL != jsonParser.getCurrentToken()) {
			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
				String fieldName = jsonParser.getCurrentName();
				// Every matched branch below writes into info, which relies on this check having
				// created it from a non-empty field name first.
				if (!TextUtils.isEmpty(fieldName) && (null == info)) {
					info = new InboxSessionInfo();
				}
				if ("creator".equals(fieldName)) {
					jsonParser.nextToken();
					// Numbers are read as text and converted by NumberUtils, unlike FeedInfo's
					// counts, which use getValueAsInt directly.
					info.creator = NumberUtils.toInt(jsonParser.getText());
				} else if ("creatorId".equals(fieldName)) {
					jsonParser.nextToken();
					info.creatorId = NumberUtils.toInt(jsonParser.getText());
				} else if ("id".equals(fieldName)) {
					jsonParser.nextToken();
					info.id = NumberUtils.toInt(jsonParser.getText());
				} else if ("oppsiteAvatar".equals(fieldName)) {
					jsonParser.nextToken();
					info.oppsiteAvatar = ImageInfo.parseImageInfo(jsonParser);
				} else if ("oppsiteBlogCNname".equals(fieldName)) {
					jsonParser.nextToken();
					info.oppsiteBlogCNname = StringEscape.unescapeHtml(jsonParser.getText());
				} else if ("oppsiteCanSendInbox".equals(fieldName)) {
					jsonParser.nextToken();
					info.oppsiteCanSendInbox = jsonParser.getValueAsBoolean();
				} else if ("oppsiteName".equals(fieldName)) {
					jsonParser.nextToken();
					info.oppsiteName = StringEscape.unescapeHtml(jsonParser.getText());
				} else if ("selfAvatar".equals(fieldName)) {
					jsonParser.nextToken();
					info.selfAvatar = ImageInfo.parseImageInfo(jsonParser);
				} else if ("selfCName".equals(fieldName)) {
					jsonParser.nextToken();
					info.selfCName = StringEscape.unescapeHtml(jsonParser.getText());
				} else if ("selfName".equals(fieldName)) {
					jsonParser.nextToken();
					info.selfName = StringEscape.unescapeHtml(jsonParser.getText());
				} else if ("unreadCount".equals(fieldName)) {
					jsonParser.nextToken();
					info.unreadCount = NumberUtils.toInt(jsonParser.getText());
				} else if ("updateTime".equals(fieldName)) {
					jsonParser.nextToken();
					info.updateTime = NumberUtils.toLong(jsonParser.getText());
				} else {
					// An unknown field's value is skipped whole, nested objects and arrays
					// included.
					jsonParser.nextToken();
					jsonParser.skipChildren();
				}
			}

		}
		return info;
	}

	public int getCreator() {
		return creator;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public int getId() {
		return id;
	}

	public ImageInfo getOppsiteAvatar() {
		return oppsiteAvatar;
	}

	public String getOppsiteBlogCNname() {
		return oppsiteBlogCNname;
	}

	public String getOppsiteName() {
		return oppsiteName;
	}

	public ImageInfo getSelfAvatar() {
		return selfAvatar;
	}

	public String getSelfCName() {
		return selfCName;
	}

	public String getSelfName() {
		return selfName;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setCreator(int creator) {
		this.creator = creator;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOppsiteAvatar(ImageInfo oppsiteAvatar) {
		this.oppsiteAvatar = oppsiteAvatar;
	}

	public void setOppsiteBlogCNname(String oppsiteBlogCNname) {
		this.oppsiteBlogCNname = oppsiteBlogCNname;
	}

	public void setOppsiteCanSendInbox(boolean oppsiteCanSendInbox) {
		this.oppsiteCanSendInbox = oppsiteCanSendInbox;
	}

	public void setOppsiteName(String oppsiteName) {
		this.oppsiteName = oppsiteName;
	}

	public void setSelfAvatar(ImageInfo selfAvatar) {
		this.selfAvatar = selfAvatar;
	}

	public void setSelfCName(String selfCName) {
		this.selfCName = selfCName;
	}

	public void setSelfName(String selfName) {
		this.selfName = selfName;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
