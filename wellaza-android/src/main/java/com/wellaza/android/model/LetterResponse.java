/*
 * Pairs a raw, untyped List of items with an int totalCount; these start as null and 0 until the
 * setters run.
 */
package com.wellaza.android.model;

import java.util.List;

/**
 * 站内信结果
 *
 */
public class LetterResponse {
	private List items;
	private int totalCount;
	
	public List getItems() {
		return items;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
