package com.wellaza.android.model;

/**
 * 内容评论信息
 * 
 *
 */
public class NotesComment {
	private String content;
	private String noteId;
	private String blogId;
	private String blogName;
	private String userId;
	private String userName;
	private String userAvatar;
	/**
	 * blogId get blogId 
	 * @return blogId
	 */
	public String getBlogId() {
		return blogId;
	}
	/**
	 * blogName get blogName 
	 * @return blogName
	 */
	public String getBlogName() {
		return blogName;
	}
	/**
	 * content get content 
	 * @return content
	 */
	public String getContent() {
		return content;
	}
	/**
	 * noteId get noteId 
	 * @return noteId
	 */
	public String getNoteId() {
		return noteId;
	}
	/**
	 * userAvatar get userAvatar 
	 * @return userAvatar
	 */
	public String getUserAvatar() {
		return userAvatar;
	}
	/**
	 * userId get userId 
	 * @return userId
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * userName get userName 
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * blogId set blogId 
	 * @param blogId
	 */
	public void setBlogId(String blogId) {
		this.blogId = blogId;
	}
	/**
	 * blogName set blogName 
	 * @param blogName
	 */
	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}
	/**
	 * content set content 
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * noteId set noteId 
	 * @param noteId
	 */
	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}
	/**
	 * userAvatar set userAvatar 
	 * @param userAvatar
	 */
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	/**
	 * userId set userId 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * userName set userName 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Combines all seven fields with the 31 multiplier, counting a null field as 0. It must cover
	 * the same fields as equals so that equal comments hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((blogId == null) ? 0 : blogId.hashCode());
		result = prime * result + ((blogName == null) ? 0 : blogName.hashCode());
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + ((noteId == null) ? 0 : noteId.hashCode());
		result = prime * result + ((userAvatar == null) ? 0 : userAvatar.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}
	/**
	 * Two comments are equal only when every field matches, and two nulls count as a match. Add
	 * any new field here and in hashCode together.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This uses getClass rather than instanceof, so a subclass instance never equals a plain
		// NotesComment.
		if (getClass() != obj.getClass())
			return false;
		NotesComment other = (NotesComment) obj;
		if (blogId == null) {
			if (other.blogId != null)
				return false;
		} else if (!blogId.equals(other.blogId))
			return false;
		if (blogName == null) {
			if (other.blogName != null)
				return false;
		} else if (!blogName.equals(other.blogName))
			return false;
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (noteId == null) {
			if (other.noteId != null)
				return false;
		} else if (!noteId.equals(other.noteId))
			return false;
		if (userAvatar == null) {
			if (other.userAvatar != null)
				return false;
		} else if (!userAvatar.equals(other.userAvatar))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}
	
}
