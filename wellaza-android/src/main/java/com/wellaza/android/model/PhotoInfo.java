/*
 * Extends FeedDetail with a title, a description and an avatar list, and is Serializable.
 */
package com.wellaza.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoInfo extends FeedDetail implements Serializable {
	private String description;
	private String title;
	/**
	 * Starts as an empty ArrayList, so getAvatarList returns non-null until setAvatarList stores
	 * null.
	 */
	private List avatarList = new ArrayList<>();

	/**
	 * Private, so no other class can call new PhotoInfo().
	 */
	private PhotoInfo() {
	}

	public List getAvatarList() {
		return avatarList;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public void setAvatarList(List avatarList) {
		this.avatarList = avatarList;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
