/*
 * Gallery adapter that shows each cached blog as an avatar image with the blog's name, using
 * BlogAdapter's items list and view holder. getView recycles convert views through the holder
 * stored as the view tag. It asks the blog for an avatar URL sized by a dimension resource and
 * loads that URL through the fragment's image worker.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.BlogAdapter;
import com.wellaza.android.adapter.BlogAdapter$ViewHolder;
import com.wellaza.android.model.BlogInfo;

import java.util.List;

public class ComposeFragment$ImageAdapter extends BlogAdapter {
	
    final ComposeFragment composeFragment;
	
	public ComposeFragment$ImageAdapter(ComposeFragment fragment, Context context, BaseWellazaFragment baseFragment) {
        super(context, baseFragment);
        composeFragment = fragment;
    }

	@Override
	public List getList() {
		return items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlogAdapter$ViewHolder holder;
		View view;
		// A row is inflated only when there is no view to recycle; storing the holder as the tag
		// lets later calls skip findViewById.
		if(convertView == null){
			view = inflater.inflate(R.layout.blog_item_gallery, null);
			holder = new BlogAdapter$ViewHolder();
			holder.avatar = (ImageView)view.findViewById(R.id.blog_image_avatar);
			holder.name = (TextView)view.findViewById(R.id.blog_name);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (BlogAdapter$ViewHolder)convertView.getTag();
		}
		BlogInfo blogInfo = (BlogInfo)items.get(position);
		// Requires the fragment to be attached to its activity; the pixel size is passed to
		// getAvatarValue so the URL matches the display height.
		int avatarDim = composeFragment.getActivity().getResources().getDimensionPixelSize(R.dimen.compose_avatar_full_view_height);
		String avatarImgUri = blogInfo.getAvatarValue(avatarDim);
		// With an empty avatar URL no image is loaded, and the default avatar is shown so a
		// recycled view does not keep the previous blog's image.
		if(!TextUtils.isEmpty(avatarImgUri))
			composeFragment.getImageWorker().loadImage(avatarImgUri, holder.avatar);
		else
			holder.avatar.setImageResource(R.drawable.avatar_default);
		holder.name.setText(blogInfo.getName());
		return view;
	}
}
