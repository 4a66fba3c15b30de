/*
 * Pairs an untyped list of items with an integer total count, each exposed by a getter and setter.
 */
package com.wellaza.android.model;

import java.util.List;

public class InboxSessionResponse {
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
