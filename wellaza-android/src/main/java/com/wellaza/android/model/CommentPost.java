/*
 * Mutable comment draft holding a feed id and a reply id. All three fields start as empty strings
 * rather than null.
 */
package com.wellaza.android.model;

public class CommentPost {

	private String comment = "";
	private String feedId = "";
	private String replyId = "";
	
	public String getComment() {
		return comment;
	}

    public String getFeedId() {
        return feedId;
    }

    public String getReplyId() {
        return replyId;
    }
	
	public void setComment(String comment) {
		this.comment = comment;
	}

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * No separators go between the parts: feedId 5, an empty replyId and comment hi give feedId:
     * 5replyId: comment: hi.
     */
    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("feedId: " + feedId).append("replyId: " + replyId)
				.append("comment: " + comment);
		return sb.toString();
	}

}
