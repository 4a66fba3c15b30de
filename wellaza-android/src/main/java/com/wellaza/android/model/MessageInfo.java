/*
 * Model for a notification record. parse fills it from a JSON object with Jackson's streaming
 * parser, and getSpannableString turns it into one display line. That line holds the sender's blog
 * name, a localized title chosen by type, and then either blogName or a summary that buildSummary
 * makes from postType and postTitle. A ForegroundColorSpan colors the text just after the name, up
 * to an end index that depends on the type. The nested senderBlog and feed objects come from
 * BlogInfo.parse and FeedInfo.parseFeedView.
 */
package com.wellaza.android.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.wellaza.android.AppContext;
import com.wellaza.android.R;
import com.wellaza.android.util.NumberUtils;
import com.wellaza.android.util.StringEscape;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class MessageInfo {
	private long blogId;
	private String blogName;
	private String commentContent;
	private long msgId;
	private String postTitle;
	private int postType;
	private BlogInfo senderBlog;
	private int type;
	
	/**
	 * Filled from the JSON key "postBase", not "feed".
	 */
	private FeedView feed;
	
	//Getter & Setter
	public long getBlogId() {
		return blogId;
	}


	public String getBlogName() {
		return blogName;
	}


	public String getCommentContent() {
		return commentContent;
	}


	public FeedView getFeed() {
		return feed;
	}


	public long getMsgId() {
		return msgId;
	}


	public String getPostTitle() {
		return postTitle;
	}


	public int getPostType() {
		return postType;
	}


	public BlogInfo getSenderBlog() {
		return senderBlog;
	}


	public int getType() {
		return type;
	}
	
	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}


	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}


	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}


	public void setFeed(FeedView feed) {
		this.feed = feed;
	}


	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}


	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}


	public void setPostType(int postType) {
		this.postType = postType;
	}


	public void setSenderBlog(BlogInfo senderBlog) {
		this.senderBlog = senderBlog;
	}


	public void setType(int type) {
		this.type = type;
	}

	
	/**
	 * Needs senderBlog set, and a non-null postTitle for the types that use a summary. Titles come
	 * from resources through AppContext.getContext().
	 */
	public SpannableString getSpannableString(){
		String senderName = this.senderBlog.getName();
		// Names longer than 10 characters are cut to 10 plus "...", so a 14-character name becomes
		// 13 characters. greyEnd and the span start both use this shortened length.
		if(senderName.length() > 10){
			senderName = senderName.substring(0, 10) + "...";
		}
		
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(senderName).append(" ");
		int greyEnd = senderName.length();
		
		// Types 1, 5 and 12 append blogName; 2, 4, 10 and 11 append a summary; 3 appends blogName,
		// " 的 " and a summary; 8 appends the title alone. greyEnd adds a fixed count per type to
		// the name length. With a 5-character name and type 1, greyEnd is 12, and the span covers
		// indexes 5 to 12, starting at the space after the name.
		switch (type) {
		case 1:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_pm_chatoff_title)).append(" ").append(blogName);
			greyEnd = senderName.length() + 7;
			break;
		case 2:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_pm_reply_title)).append(" ").append(buildSummary());
			greyEnd = senderName.length() + 7;
			break;
		case 3:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_feedcomment_title)).append(" ").append(blogName).append(" 的 ").append(buildSummary());
			greyEnd = senderName.length() + 5;
			break;
		case 4:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_share_title)).append(" ").append(buildSummary());
			greyEnd = senderName.length() + 7;
			break;
		case 5:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_newpm_title)).append(" ").append(blogName);
			greyEnd = senderName.length() + 7;
			break;	
		case 10:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_reply_title)).append(" ").append(buildSummary());
			greyEnd = senderName.length() + 9;
			break;	
		case 11:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_vote_title)).append(" ").append(buildSummary());
			greyEnd = senderName.length() + 7;
			break;		
		case 12:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_friend_title)).append(" ").append(blogName);
			greyEnd = senderName.length() + 7;
			break;	
		case 8:
			stringBuffer.append(AppContext.getContext().getString(R.string.nb_message_friendonline_title));
			greyEnd = senderName.length() + 5;
		
			break;
		// Other types leave only the name and a space, and the grey span stays empty.
		default:
			break;
	     }
		String message = stringBuffer.toString();
		
		if (!TextUtils.isEmpty(message)){
			SpannableString spannableString =new SpannableString(message);
			
			// The span starts at the shortened name's length, so the name keeps the default color
			// and only the text from the following space up to greyEnd takes this color.
			int color = 0xff656565;
			//设置字体颜色
			spannableString.setSpan(new ForegroundColorSpan(color), senderName.length(), greyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannableString;
		}
		return null;
	}
	
	
	/**
	 * Builds the label from FeedInfo.getFeedTypeLabel(postType), a colon, then postTitle. Titles
	 * longer than 15 characters are cut to 15 plus "...", so a 20-character title becomes 18
	 * characters.
	 */
	private String buildSummary(){
		StringBuffer summaryStringBuffer = new StringBuffer();
		summaryStringBuffer.append(FeedInfo.getFeedTypeLabel(postType)).append(":");
		if(postTitle.length() > 15 ){
			summaryStringBuffer.append(postTitle.substring(0, 15)).append("...");
		}else{
			summaryStringBuffer.append(postTitle);
		}
		return summaryStringBuffer.toString();
	}
	

	/**
	 * Same contract as the letter parser: the parser is on START_OBJECT or VALUE_NULL, JSON null
	 * or an object with no named field gives null, and the parser is left on END_OBJECT.
	 */
	public static MessageInfo parse(JsonParser jp) throws IOException {
		MessageInfo info = null;

		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			String fieldName = null;
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				fieldName = jp.getCurrentName();
				if (!TextUtils.isEmpty(fieldName)) {
					if (info == null) {
						info = new MessageInfo();
					}
				}
				  if ("blogId".equals(fieldName)) {
					jp.nextToken();
					info.setBlogId(NumberUtils.parseLong(jp.getText()));
				} else if ("blogName".equals(fieldName)) {
					jp.nextToken();
					info.setBlogName(jp.getText());
				} else if ("commentContent".equals(fieldName)) {
					jp.nextToken();
					// commentContent is HTML-unescaped and then trimmed; the other strings keep
					// their raw text.
					info.setCommentContent(StringEscape.unescapeHtml(jp.getText()).trim());
				} else if ("msgId".equals(fieldName)) {
					jp.nextToken();
					info.setMsgId(NumberUtils.parseLong(jp.getText()));
				} else if ("postTitle".equals(fieldName)) {
					jp.nextToken();
					info.setPostTitle(jp.getText());
				} else if ("postType".equals(fieldName)) {
					jp.nextToken();
					info.setPostType(NumberUtils.parseInt(jp.getText()));
				} else if ("senderBlog".equals(fieldName)) {
					jp.nextToken();
					info.setSenderBlog(BlogInfo.parse(jp));
				} else if ("type".equals(fieldName)) {
					jp.nextToken();
					info.setType(NumberUtils.parseInt(jp.getText()));
				}else if ("postBase".equals(fieldName)) {
					jp.nextToken();
					// The "postBase" object goes to FeedInfo.parseFeedView, and the loop relies on
					// that call stopping at the end of the object.
					info.setFeed(FeedInfo.parseFeedView(jp));
				}else {
					// Unknown keys are skipped whole, including nested objects and arrays.
					jp.nextToken();
					jp.skipChildren();
				}
			}
		}

		return info;
	}
}
