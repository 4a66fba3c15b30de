/*
 * Lists the share targets in shareList, one row per ShareInfo, showing its account name, its icon
 * and a check mark when it is selected. The adapter keeps the list passed to its constructor
 * rather than a copy, so changes to those ShareInfo objects show on the next bind. Rows are
 * recycled through ShareToViewHolder tags.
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
import com.wellaza.android.model.ShareInfo;
import com.wellaza.android.util.StringUtils;

import java.util.List;

final class ComposeShareToAdapter extends BaseAdapter {
    final ComposeShareToFragment fragment;
    private final List shareList;
    private LayoutInflater inflater;

    public ComposeShareToAdapter(ComposeShareToFragment fragment, Context context, List shareList) {
        this.fragment = fragment;
        this.shareList = shareList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        // The count follows the shared list directly, so a null list passed in makes this throw.
        return shareList.size();
    }

    @Override
    public final Object getItem(int position) {
        return (ShareInfo) shareList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShareToViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_share_to, null);

            viewHolder = new ShareToViewHolder();
            viewHolder.labelView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShareToViewHolder) convertView.getTag();
        }

        ShareInfo info = (ShareInfo) shareList.get(position);
        if (info != null) {
            // The account name is shortened by StringUtils.truncate with a limit of 12.
            viewHolder.labelView.setText(StringUtils.truncate(info.getAccountName(), 12));
            viewHolder.iconView.setImageResource(info.getIconResId());
            // GONE rather than INVISIBLE, so an unselected row's check mark takes no layout space.
            viewHolder.checkView.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }
}
