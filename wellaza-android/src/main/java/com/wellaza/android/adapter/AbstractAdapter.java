/*
 * Base for the list adapters. It holds the shared context, inflater, item list and a total count,
 * and each subclass must supply addAll, clear and getItem. The total count is stored separately
 * from the item list.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	protected List items;
	/**
	 * Set only through setTotalCount; nothing here derives it from the size of items.
	 */
	protected int totalCount;

	public abstract void addAll(List list);

	public abstract void clear();

	@Override
	public abstract Object getItem(int position);

	public void onBindItem(Object item) {
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * The base version returns null; none of the adapters shown override it.
	 */
	public List getList() {
		return null;
	}
}
