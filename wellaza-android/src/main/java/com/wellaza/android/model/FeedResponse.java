/*
 * Wraps the feeds array of a response node as a list built by fromJsonNode through the given
 * CustomObjectMapper. The setters let callers fill subscribed and totalCount, which fromJsonNode
 * leaves at 0.
 */
package com.wellaza.android.model;

import com.wellaza.android.service.CustomObjectMapper;
import com.wellaza.android.util.Log;

import java.util.List;

import org.codehaus.jackson.JsonNode;

public class FeedResponse {

	private List items;

	private int subscribed;

	private int totalCount;

	/**
	 * Only feeds is read into items; subscribed and totalCount stay 0. The debug line reads
	 * meta.status, so the node must contain meta.
	 */
	public static FeedResponse fromJsonNode(CustomObjectMapper objectMapper,
			JsonNode jsonNode) {
		FeedResponse feedresponse = new FeedResponse();
		Log.logDebug("FeedResponse","fromJsonNode(),status=" + jsonNode.get("meta").get("status"));
		// Elements are requested as FeedView, the base type, so items holds whatever the mapper
		// produces for that class.
		feedresponse.items = objectMapper.readArrayList(jsonNode.get("feeds"),
				FeedView.class);
		return feedresponse;
	}

	public List getItems() {
		return items;
	}

	public int getSubscribed() {
		return subscribed;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setSubscribed(int subscribed) {
		this.subscribed = subscribed;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
