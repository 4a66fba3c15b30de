/*
 * Model for a letter record read from JSON with Jackson's streaming parser. The static parse walks
 * one JSON object token by token and copies each known key into a new instance through its
 * setters, while unknown keys are skipped. Besides content, time and ids, it holds a nested
 * BlogInfo sender and a flat set of blog-style fields: names, counts, flags and social links.
 * Numeric fields go through NumberUtils, and the name is HTML-unescaped on the way in.
 */
package com.wellaza.android.model;

import android.text.TextUtils;

import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringEscape;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class LetterInfo {
	private String content;
	private long createTime;
	private long id;
	/**
	 * Filled by BlogInfo.parse from the nested "sender" value, not from a plain text token.
	 */
	private BlogInfo sender;
	private long blogId;
	private boolean canSendInbox;
	private String cname;
	/**
	 * Set from the JSON key "default" through setDefault.
	 */
	private boolean defaultFlag;
	private String desc;
	private String douban;
	private int followed;
	private int followerCount;
	private int memberCount;
	private String name;
	private int postCount;
	/**
	 * Holds the JSON "private" value as an int, reached through getPrivate and setPrivate rather
	 * than accessors named after the field.
	 */
	private int privateFlag;
	private String qqweibo;
	private String qzone;
	private String sina;
	private String url;
	
	public long getBlogId() {
		return blogId;
	}
	public String getCname() {
		return cname;
	}
	public String getContent() {
		return content;
	}
	public long getCreateTime() {
		return createTime;
	}
	public String getDesc() {
		return desc;
	}
	public String getDouban() {
		return douban;
	}
	public int getFollowed() {
		return followed;
	}
	public int getFollowerCount() {
		return followerCount;
	}
	public long getId() {
		return id;
	}
	public int getMemberCount() {
		return memberCount;
	}
	public String getName() {
		return name;
	}
	public int getPostCount() {
		return postCount;
	}
	public int getPrivate() {
		return privateFlag;
	}
	public String getQqweibo() {
		return qqweibo;
	}
	public String getQzone() {
		return qzone;
	}
	public BlogInfo getSender() {
		return sender;
	}
	public String getSina() {
		return sina;
	}
	public String getUrl() {
		return url;
	}
	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}
	public void setCanSendInbox(boolean canSendInbox) {
		this.canSendInbox = canSendInbox;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setDouban(String douban) {
		this.douban = douban;
	}
	public void setFollowed(int followed) {
		this.followed = followed;
	}
	public void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPostCount(int postCount) {
		this.postCount = postCount;
	}
	public void setQqweibo(String qqweibo) {
		this.qqweibo = qqweibo;
	}
	public void setQzone(String qzone) {
		this.qzone = qzone;
	}
	public void setSender(BlogInfo sender) {
		this.sender = sender;
	}
	public void setSina(String sina) {
		this.sina = sina;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPrivate(int privateFlag) {
		this.privateFlag = privateFlag;
	}
	/**
	 * Expects the parser on the object's START_OBJECT token, or on VALUE_NULL, in which case it
	 * returns null without moving. It also returns null for an empty object, because an instance
	 * is only made once a non-empty field name is seen, and later fields reuse that instance. On
	 * return the parser sits on the object's END_OBJECT.
	 */
	public static LetterInfo parse(JsonParser jp) throws IOException {
		LetterInfo info = null;

		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			String fieldName = null;
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				fieldName = jp.getCurrentName();
				if (!TextUtils.isEmpty(fieldName)) {
					if (info == null) {
						info = new LetterInfo();
					}
				}
				if ("content".equals(fieldName)) {
					// Each branch first steps from the FIELD_NAME token onto its value token, so
					// getText and the nested parsers read the value, not the key.
					jp.nextToken();
					info.setContent(jp.getText());
				} else if ("createTime".equals(fieldName)) {
					jp.nextToken();
					// Numbers are read as text and converted by NumberUtils, so a value sent as
					// the JSON string "42" is handled like the bare number 42.
					info.setCreateTime(NumberUtils.parseLong(jp.getText()));
				} else if ("id".equals(fieldName)) {
					jp.nextToken();
					info.setId(NumberUtils.parseLong(jp.getText()));
				} else if ("sender".equals(fieldName)) {
					jp.nextToken();
					// The loop relies on BlogInfo.parse leaving the parser at the end of the
					// sender value, so the next nextToken reaches the following field name.
					info.setSender(BlogInfo.parse(jp));
				} else if ("blogId".equals(fieldName)) {
					jp.nextToken();
					info.setBlogId(NumberUtils.parseLong(jp.getText()));
				} else if ("canSendInbox".equals(fieldName)) {
					jp.nextToken();
					// getValueAsBoolean coerces the value token: a JSON true gives true and 0
					// gives false.
					info.setCanSendInbox(jp.getValueAsBoolean());
				} else if ("cname".equals(fieldName)) {
					jp.nextToken();
					info.setCname(jp.getText());
				} else if ("default".equals(fieldName)) {
					jp.nextToken();
					info.setDefault(jp.getValueAsBoolean());
				} else if ("desc".equals(fieldName)) {
					jp.nextToken();
					info.setDesc(jp.getText());
				} else if ("douban".equals(fieldName)) {
					jp.nextToken();
					info.setDouban(jp.getText());
				} else if ("followed".equals(fieldName)) {
					jp.nextToken();
					info.setFollowed(NumberUtils.parseInt(jp.getText()));
				} else if ("followerCount".equals(fieldName)) {
					jp.nextToken();
					info.setFollowerCount(NumberUtils.parseInt(jp.getText()));
				} else if ("memberCount".equals(fieldName)) {
					jp.nextToken();
					info.setMemberCount(NumberUtils.parseInt(jp.getText()));
				} else if ("name".equals(fieldName)) {
					jp.nextToken();
					// Only name goes through StringEscape.unescapeHtml; the other text fields keep
					// the raw text.
					info.setName(StringEscape.unescapeHtml(jp.getText()));
				} else if ("postCount".equals(fieldName)) {
					jp.nextToken();
					info.setPostCount(NumberUtils.parseInt(jp.getText()));
				} else if ("private".equals(fieldName)) {
					jp.nextToken();
					info.setPrivate(NumberUtils.parseInt(jp.getText()));
				} else if ("qqweibo".equals(fieldName)) {
					jp.nextToken();
					info.setQqweibo(jp.getText());
				} else if ("qzone".equals(fieldName)) {
					jp.nextToken();
					info.setQzone(jp.getText());
				} else if ("sina".equals(fieldName)) {
					jp.nextToken();
					info.setSina(jp.getText());
				} else if ("url".equals(fieldName)) {
					jp.nextToken();
					info.setUrl(jp.getText());
				} else {
					// For unknown keys, skipChildren jumps past a whole object or array value and
					// does nothing for a scalar, so the next nextToken lands on the next field
					// name.
					jp.nextToken();
					jp.skipChildren();
				}
			}
		}

		return info;
	}
}
