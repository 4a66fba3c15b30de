/*
 * Shows the blog detail menu as list rows. Each item is an Integer id, and getView uses that id to
 * ask the fragment for a label string resource and a count. Inflated rows carry a
 * BlogDetailViewHolder as their tag, so a recycled row reuses its two TextViews instead of
 * searching the layout again.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.R;

import java.util.List;

final class BlogDetailAdapter extends BaseAdapter {
    final BlogDetailFragment fragment;
    /**
     * Every element must be an Integer id, because getItem and getView cast it; any other type
     * throws ClassCastException.
     */
    private final List items;
    private LayoutInflater inflater;

    public BlogDetailAdapter(BlogDetailFragment fragment, Context context,
            List items) {
        this.fragment = fragment;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return (Integer) items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        // The position serves as the row id, so a row's id changes when items shift in the list.
        return index;
    }

    @Override
    public final View getView(int index, View currentView, ViewGroup container) {
        BlogDetailViewHolder holder;

        // handle list item view creation
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_props_item, null);

            holder = new BlogDetailViewHolder(fragment);
            holder.countView = (TextView) currentView
                    .findViewById(R.id.count_menu_dashboard);
            holder.labelView = (TextView) currentView
                    .findViewById(R.id.title_setting_item);
            currentView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was first
            // inflated.
            holder = (BlogDetailViewHolder) currentView.getTag();
        }

        final int id = (Integer) items.get(index);
        // The count comes from the fragment for each bind, so the badge shows the value at the
        // moment the row is drawn.
        final int count = fragment.getMenuCount(id);

        // The badge text is set and shown only for a positive count; a count of 3 shows "3".
        // Otherwise it is hidden, so a recycled row does not keep an earlier count.
        if (count > 0) {
            holder.countView.setText(String.valueOf(count));
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        // The id must have an entry in fragment.menuLabels whose value is a string resource id.
        holder.labelView.setText(fragment.getActivity().getString(
                (Integer) fragment.menuLabels.get(id)));

        return currentView;
    }
}
