/*
 * Contract for views that take an empty view, with both a public and an internal way to set it.
 */
package com.wellaza.android.widget;

import android.view.View;

/**
 * 空视图管理接口
 */
public interface EmptyViewMethodAccessor {

	public void setEmptyViewInternal(View emptyView);

	public void setEmptyView(View emptyView);

}
