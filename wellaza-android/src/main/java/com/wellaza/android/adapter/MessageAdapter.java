/*
 * Supplies message rows to a list view from an in-memory list of MessageInfo objects, filled by
 * addAll and emptied by clear. getView inflates a row only when no recycled view is given and
 * stores a MessageViewHolder in the view's tag. It then rebinds the avatar, the content text and
 * an optional comment for the current position. Avatar images load through the image worker of the
 * fragment given at construction.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaFragment;
import com.wellaza.android.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends AbstractAdapter {

	protected BaseWellazaFragment fragment;
	
	public MessageAdapter(Context context, BaseWellazaFragment fragment) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
		if (null == items) {
			items = new ArrayList<Object>();
		}
	}
	
	@Override
	public final void clear() {
		items.clear();
	}

	@Override
	public final void addAll(List _items){
		items.addAll(_items);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return (position >= 0 && position < getCount()) ? (MessageInfo) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < 0 || position >= getCount()) {
			return null;
		}
		final MessageInfo info = (MessageInfo) items.get(position);
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			// Inflating against parent with attachToRoot false gives the row the list's layout
			// parameters without adding it to the list.
			convertView = layoutInflater.inflate(R.layout.content_list_item_message, parent, false);
			MessageViewHolder holder = new MessageViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.content = (TextView) convertView.findViewById(R.id.content_view);
			holder.comment = (TextView) convertView.findViewById(R.id.comment_view);
			convertView.setTag(holder);
		}
		MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
		String blogAvatar = info.getSenderBlog().getSquareAvatarUrl();
		// An empty avatar URL shows the bundled unknown portrait, so a recycled row does not keep
		// another sender's image.
		if (TextUtils.isEmpty(blogAvatar)) {
			holder.avatar.setImageResource(R.drawable.portrait_unknown_square_upper); 
		} else {
			fragment.getImageWorker().loadImage(blogAvatar, holder.avatar);
		}

		if (info.getSpannableString() != null) {
			holder.content.setText(info.getSpannableString());
		}
		
		final String commentContent = info.getCommentContent();
		// The comment view is set to hidden or shown in every case, because a recycled row may
		// carry the previous row's visibility.
		if (TextUtils.isEmpty(commentContent)) {
			holder.comment.setVisibility(View.GONE);
		} else {
			holder.comment.setVisibility(View.VISIBLE);
			holder.comment.setText(commentContent);
		}
		return convertView;
	}

}
