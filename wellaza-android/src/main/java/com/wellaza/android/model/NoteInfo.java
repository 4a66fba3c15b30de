/*
 * Models a note, filled either from a JSON object by parse or through the setters, and renders it
 * as one styled line of text. parse walks the object's keys and hands the nested author and blog
 * objects to their own parsers, with the parser on each one's START_OBJECT. getSpannableString
 * then reads the stored author, blog, text and type to build the line and greys the author name.
 */
package com.wellaza.android.model;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.wellaza.android.util.StringEscape;
import com.wellaza.android.util.StringUtils;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class NoteInfo {
	private AuthorInfo author = null;
	private BlogInfo blog = null;
	private String description = null;
	private long noteId;
	private String text = null;
	/**
	 * type starts at 0, which matches no case in getSpannableString, so a note whose type was
	 * never set renders as null.
	 */
	private int type = 0;

	/**
	 * Returns null for a JSON null or for an object with no keys. Tokens that have no current name
	 * are ignored.
	 */
	public static NoteInfo parse(JsonParser jp) throws IOException {
		NoteInfo noteInfo = null;
		if (jp.getCurrentToken() != JsonToken.VALUE_NULL) {
			String fieldName = null;
			// Each pass begins on a key. A matched branch moves onto its value, so the next
			// nextToken reaches the following key.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				fieldName = jp.getCurrentName();
				if (fieldName != null) {
					if (noteInfo == null) {
						noteInfo = new NoteInfo();
					}
					if ("author".equals(fieldName)) {
						jp.nextToken();
						noteInfo.setAuthor(AuthorInfo.parse(jp));
					} else if ("blog".equals(fieldName)) {
						jp.nextToken();
						noteInfo.setBlog(BlogInfo.parse(jp));
					} else if ("type".equals(fieldName)) {
						jp.nextToken();
						// getValueAsInt and getValueAsLong convert the current value token through
						// Jackson rather than by parsing its text.
						noteInfo.setType(jp.getValueAsInt());
					} else if ("description".equals(fieldName)) {
						jp.nextToken();
						// Description text passes through StringUtils.removeNullText before HTML
						// unescaping.
						noteInfo.setDescription(StringEscape
								.unescapeHtml(StringUtils.removeNullText(jp
										.getText())));
					} else if ("noteId".equals(fieldName)) {
						jp.nextToken();
						noteInfo.setNoteId(jp.getValueAsLong());
					} else if ("text".equals(fieldName)) {
						jp.nextToken();
						noteInfo.setText(jp.getText());
					} else if ("type".equals(fieldName)) {
						jp.nextToken();
						noteInfo.setType(jp.getValueAsInt());
					} else {
						// For an unknown key this runs on the FIELD_NAME, where skipChildren does
						// nothing. The next pass lands on the value, which still reports the same
						// name, so this branch runs again and skips any nested object or array
						// there.
						jp.skipChildren();
					}
				}
			}
		}

		return noteInfo;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public BlogInfo getBlog() {
		return blog;
	}

	public String getDescription() {
		return description;
	}

	public long getNoteId() {
		return noteId;
	}

	/**
	 * A missing author or blog becomes an empty string, and each name is cut to 10 chars plus
	 * "...". Types other than 1 to 4 leave the text empty and return null.
	 */
	public SpannableString getSpannableString() {
		String authorName = "";
		if (author != null) {
			authorName = author.getName();
		}

		if (authorName.length() > 10) {
			authorName = authorName.substring(0, 10) + "...";
		}

		String blogName = "";
		if (blog != null) {
			blogName = blog.getName();
			if (blogName.length() > 10) {
				blogName = blogName.substring(0, 10) + "...";
			}
		}

		String message = "";
		int startIndex = -1;

		switch (type) {
		case 1:
			message = authorName + " " + text;
			// Math.min keeps the offset inside the message. For "Ann t", which has length 5, 3 + 5
			// = 8 is clamped to 5.
			startIndex = Math.min(authorName.length() + 5, message.length());
			break;
		case 2:
			// A null text appears as the word "null", here and in the other cases.
			message = String.format("%s 从 %s %s", authorName, blogName, text);
			// For "Ann 从 B t" the offset is 3 + 3 = 6, where the blog name starts.
			startIndex = authorName.length() + 3;
			break;
		case 3:
			message = String.format("%s 在 %s %s", authorName, blogName, text);
			startIndex = authorName.length() + 3;
			break;
		case 4:
			message = String.format("%s %s", authorName, text);
			// With the same clamp, "Ann t" gives min(6, 5) = 5.
			startIndex = Math.min(authorName.length() + 3, message.length());
			break;
		default:
			break;
		}

		// Only the default case leaves message empty, because every listed type adds at least one
		// space.
		if (!TextUtils.isEmpty(message)) {
			SpannableString spannableString = new SpannableString(message);
			int color = 0xff656565;
			// Greys the author name, from offset 0 to the end of the truncated name.
			spannableString.setSpan(new ForegroundColorSpan(color), 0,
					authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(color),
					startIndex, startIndex,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spannableString;
		}
		return null;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	public void setBlog(BlogInfo blog) {
		this.blog = blog;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNoteId(long noteId) {
		this.noteId = noteId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}
}
