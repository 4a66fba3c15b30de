/*
 * Shows the privacy choices for a post being composed. Items are Integer ids, and each row's label
 * comes from fragment.labels. When postData is set, getView shows the check icon on the row that
 * matches postData.isPublic and hides it on the other. Binding the matching row also writes its
 * position into fragment.selectedIndex, so that field updates only when the row is drawn. Rows are
 * recycled through a PrivacyViewHolder stored as the view tag.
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

final class PrivacySettingAdapter extends BaseAdapter {
    final ComposePrivacySettingFragment fragment;
    private final List items;
    private LayoutInflater inflater;

    public PrivacySettingAdapter(ComposePrivacySettingFragment fragment,
            Context context, List items) {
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
        PrivacyViewHolder holder;
        // A new row is inflated and its label and icon views are cached in the holder.
        if (currentView == null) {
            currentView = inflater.inflate(R.layout.row_compose_privacy, null);

            holder = new PrivacyViewHolder(fragment);
            holder.label = (TextView) currentView
                    .findViewById(R.id.title_setting_item);
            holder.icon = (ImageView) currentView.findViewById(R.id.selected);
            currentView.setTag(holder);
        } else {
            holder = (PrivacyViewHolder) currentView.getTag();
        }

        final Integer id = (Integer) items.get(index);
        // The id must have an entry in fragment.labels whose value is a string resource id.
        holder.label.setText(fragment.getActivity().getString(
                (Integer) fragment.labels.get(id)));

        // mark the option matching the current privacy state
        if (fragment.postData != null) {
            // isPublic picks the checked row: compose_public when true, compose_private when false. The
            // other row's icon is hidden.
            final boolean isPublic = fragment.postData.isPublic();
            // This runs only when postData is set; otherwise no icon visibility changes, and a
            // recycled row keeps its earlier icon state.
            switch (id) {
            case R.id.compose_private:
                if (!isPublic) {
                    // selectedIndex stores the adapter position, not the id. For items
                    // [compose_public, compose_private] with isPublic false, binding position 1
                    // sets it to 1.
                    fragment.selectedIndex = index;
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;

            case R.id.compose_public:
                if (isPublic) {
                    fragment.selectedIndex = index;
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.icon.setVisibility(View.GONE);
                }
                break;
            // Ids other than the two privacy options leave the icon as it was.
            default:
                break;
            }
        }

        return currentView;
    }
}
