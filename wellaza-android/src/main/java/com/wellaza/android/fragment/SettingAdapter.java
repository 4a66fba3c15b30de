/*
 * Shows the settings list. Each item is an Integer id whose title resource comes from
 * fragment.titles. Rows inflate row_props_item and cache its title and icon views in a
 * SettingViewHolder tag for reuse. Only the logout row has its icon set.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;

import java.util.List;

final class SettingAdapter extends BaseAdapter {
    final SettingFragment fragment;
    private final List items;
    private LayoutInflater inflater;

    public SettingAdapter(SettingFragment fragment, Context context,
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
        return index;
    }

    @Override
    public final View getView(int index, View currentView, ViewGroup container) {
        SettingViewHolder holder;
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_props_item, null);

            holder = new SettingViewHolder();
            holder.title = (TextView) currentView
                    .findViewById(R.id.title_setting_item);
            holder.icon = (ImageView) currentView.findViewById(R.id.icon);
            currentView.setTag(holder);
        } else {
            holder = (SettingViewHolder) currentView.getTag();
        }

        // The id must have an entry in fragment.titles; an id missing from it fails when the title
        // is looked up.
        final int id = (Integer) items.get(index);

        holder.title.setText(fragment.getActivity().getString(
                (Integer) fragment.titles.get(id)));
        // Other rows never set an icon, so a recycled row that once showed the logout row keeps
        // ic_logout.
        if (id == R.id.btn_logout) {
            holder.icon.setImageResource(R.drawable.ic_logout);
        }

        return currentView;
    }
}
