/*
 * Tracks one post waiting to be sent: the PostData and its photo list, a string key, and mutable
 * upload, configure and progress flags plus a status int that callers update through setters.
 * Instances come only from create, which checks its inputs first.
 */
package com.wellaza.android.model;

import com.wellaza.android.util.CollectionUtils;

import java.util.List;

public class PendingPost {
	private boolean inProgress;
	private String mediaId;
	/**
	 * Both steps start as needed, status starts at 0, and inProgress starts at false.
	 */
	private boolean needsConfigure = true;
	private boolean needsUpload = true;
	private int status = 0;
	private PostData postData;
	private List photoList;
	private String key;

	/**
	 * Returns null unless postData is non-null and CollectionUtils.isEmpty reports photoList as
	 * non-empty.
	 */
	public static PendingPost create(PostData postData, List photoList) {
		if (postData != null && !CollectionUtils.isEmpty(photoList)) {
			return new PendingPost(postData, photoList);
		} else {
			return null;
		}
	}

	private PendingPost(PostData postData, List photoList) {
		this.postData = postData;
		this.photoList = photoList;
		// The key is the creation time in milliseconds, as a decimal string.
		this.key = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Returns the same key field, so setKey changes this value too.
	 */
	public String getDeviceTimestamp() {
		return key;
	}

	public String getKey() {
		return key;
	}

	public String getMediaId() {
		return mediaId;
	}

	public boolean getNeedsConfigure() {
		return needsConfigure;
	}

	public boolean getNeedsUpload() {
		return needsUpload;
	}

	public List getPhotoList() {
		return photoList;
	}

	public PostData getPostData() {
		return postData;
	}

	public int getStatus() {
		return status;
	}

	public boolean getInProgress() {
		return inProgress;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setNeedsConfigure(boolean needsConfigure) {
		this.needsConfigure = needsConfigure;
	}

	public void setNeedsUpload(boolean needsUpload) {
		this.needsUpload = needsUpload;
	}

	public void setPhotoList(List photoList) {
		this.photoList = photoList;
	}

	public void setPostData(PostData postData) {
		this.postData = postData;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}
}
