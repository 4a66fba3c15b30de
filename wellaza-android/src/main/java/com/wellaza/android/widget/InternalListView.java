package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView used inside PullToRefreshListView.
 */
final class InternalListView extends ListView implements EmptyViewMethodAccessor {
    final PullToRefreshListView refreshListView;

    public InternalListView(PullToRefreshListView refreshListView, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.refreshListView = refreshListView;
    }

    @Override
    public final ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public final void setAdapter(ListAdapter adapter) {
        // The footer is added only once, before the adapter is set. footerAdded marks that it has
        // been added, because older ListView accepts footers only before setAdapter.
        if (!refreshListView.footerAdded && refreshListView.footerContainer != null) {
            addFooterView(refreshListView.footerContainer, null, false);
            refreshListView.footerAdded = true;
        }

        super.setAdapter(adapter);
    }

    @Override
    public final void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
    }

    @Override
    public final void setEmptyViewInternal(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
