/*
 * Feeds the compose settings list, where each item is an Integer row key. Each key picks a title
 * from the fragment's optionTitles and, when the fragment holds postData, a value read from it.
 * The fragment fills the rows through clearItems and addItems. getView then reuses each row's
 * ComposeSettingViewHolder and binds it. The sharing row shows an icon for each selected share
 * target instead of text. The date, destination and tag rows show a short text value, and an empty
 * value hides the value view.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.ShareInfo;
import com.wellaza.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class ComposeSettingAdapter extends BaseAdapter {
    final ComposeSettingFragment fragment;
    /**
     * Row keys stored as Integer resource ids. getItem and getView cast each entry back to
     * Integer, so adding any other type makes them throw ClassCastException.
     */
    private final List items = new ArrayList();
    private LayoutInflater inflater;

    public ComposeSettingAdapter(ComposeSettingFragment fragment, Context context) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties the rows in place; the list is final and never null, so the check always passes.
     */
    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Appends rather than replaces, so without an earlier clearItems the rows pile up as
     * duplicates. A null list is ignored, and the adapter does not call notifyDataSetChanged
     * itself.
     */
    public final void addItems(List items) {
        if (items != null) {
            ComposeSettingAdapter.this.items.addAll(items);
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return (Integer) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay tied to a row when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ComposeSettingViewHolder viewHolder;
        // A fresh row is inflated only when no recycled view is passed in. Its holder is stored as
        // the tag so that later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_setting, null);

            viewHolder = new ComposeSettingViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.valueView = (TextView) convertView.findViewById(R.id.value);
            viewHolder.iconContainer = (ViewGroup) convertView.findViewById(R.id.settingSharing);
            viewHolder.icon1 = (ImageView) convertView.findViewById(R.id.icon_1);
            viewHolder.icon2 = (ImageView) convertView.findViewById(R.id.icon_2);
            viewHolder.icon3 = (ImageView) convertView.findViewById(R.id.icon_3);
            viewHolder.icon4 = (ImageView) convertView.findViewById(R.id.icon_4);
            viewHolder.icon5 = (ImageView) convertView.findViewById(R.id.icon_5);
            viewHolder.icon6 = (ImageView) convertView.findViewById(R.id.icon_6);
            viewHolder.icon7 = (ImageView) convertView.findViewById(R.id.icon_7);
            viewHolder.icon8 = (ImageView) convertView.findViewById(R.id.icon_8);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ComposeSettingViewHolder) convertView.getTag();
        }
        Integer key = (Integer) items.get(position);
        // The key is looked up in optionTitles to get a string resource id. A key missing there
        // yields null, and unboxing that for getString throws NullPointerException.
        viewHolder.titleView.setText(fragment.getActivity().getString((Integer) fragment.optionTitles.get(key)));

        // Only the sharing row shows the target icons.
        viewHolder.iconContainer.setVisibility(View.GONE);
        // Stays empty unless a case below sets it, so a row bound without postData ends with its
        // value view hidden.
        String value = "";
        if (fragment.postData != null) {
            BlogInfo blogInfo = fragment.postData.getBlogInfo();
            switch (key) {
                case R.id.compose_setting_share:
                    viewHolder.valueView.setVisibility(View.GONE);
                    // The list is iterated below without a null check, so postData must return a
                    // list here.
                    List<ShareInfo> shareInfoList = fragment.postData.getShareToList();
                    // Show the icon of every share target that is switched on
                    for (int i = 0; i < viewHolder.iconContainer.getChildCount(); i++) {
                        // Every child is hidden first because a recycled sharing row may still
                        // show the icons of an earlier bind. Only the selected targets found below
                        // are turned back on.
                        viewHolder.iconContainer.getChildAt(i).setVisibility(View.GONE);
                    }
                    for (ShareInfo info : shareInfoList) {
                        // Each share target owns a fixed slot from icon1 to icon8, matched by its
                        // id flag string. Targets that are switched off, or whose id matches no
                        // flag, leave their slot hidden.
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_sina_weibo_flag)) && info.isSelected()) {
                            viewHolder.icon1.setImageResource(info.getIconResId());
                            viewHolder.icon1.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_douban_flag)) && info.isSelected()) {
                            viewHolder.icon2.setImageResource(info.getIconResId());
                            viewHolder.icon2.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_netease_weibo_flag)) && info.isSelected()) {
                            viewHolder.icon3.setImageResource(info.getIconResId());
                            viewHolder.icon3.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_people_flag)) && info.isSelected()) {
                            viewHolder.icon4.setImageResource(info.getIconResId());
                            viewHolder.icon4.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_qzone_flag)) && info.isSelected()) {
                            viewHolder.icon5.setImageResource(info.getIconResId());
                            viewHolder.icon5.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_renai_flag)) && info.isSelected()) {
                            viewHolder.icon6.setImageResource(info.getIconResId());
                            viewHolder.icon6.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_renjian_flag)) && info.isSelected()) {
                            viewHolder.icon7.setImageResource(info.getIconResId());
                            viewHolder.icon7.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils.isEqual(info.getId(), fragment.getString(R.string.share_tencent_weibo_flag)) && info.isSelected()) {
                            viewHolder.icon8.setImageResource(info.getIconResId());
                            viewHolder.icon8.setVisibility(View.VISIBLE);
                        }
                    }
                    // The container is shown even when no target is selected, leaving it with
                    // every icon hidden.
                    viewHolder.iconContainer.setVisibility(View.VISIBLE);
                    break;
                case R.id.settingDate:
                    // A queued post shows the queue label, and any other post shows the post-now
                    // label.
                    if (fragment.postData.isQueued()) {
                        value = fragment.getString(R.string.post_to_queue);
                    } else {
                        value = fragment.getString(R.string.post_now);
                    }
                    break;
                case R.id.compose_setting_postTo:
                    // Without blogInfo the value stays empty and the row shows only its title. The
                    // name goes through StringUtils.truncate with a limit of 10.
                    if (blogInfo != null) {
                        value = blogInfo.getName();
                        value = StringUtils.truncate(value, 10, true);
                    }
                    break;
                case R.id.compose_setting_tag:
                    // The tag goes through the same truncate call, with a limit of 10, as the blog
                    // name.
                    value = fragment.postData.getTag();
                    value = StringUtils.truncate(value, 10, true);
                    break;
                // Keys not handled above show a title only.
                default:
                    value = "";
            }
        }
        // An empty value hides the value view, as the sharing row does.
        if (!TextUtils.isEmpty(value)) {
            viewHolder.valueView.setText(value);
            viewHolder.valueView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.valueView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
