/*
 * Binds feed entries to list rows and picks a media layout from each entry's numeric feed type.
 * Each row's holder inflates three reusable sub-layouts (separator, footer and action bar), and
 * getView swaps one of them into the media container for types 1, 2, 3, 4, 7 and 9. Cases that
 * share a sub-layout must each reset the views they touch. The owning fragment supplies the header
 * count, the image loader and the feed image width, and it opens a BlogListFragment when the
 * avatar or name is tapped.
 */
package com.wellaza.android.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.Constants$PicShowQuality;
import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaListFragment;
import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.FeedPhotoInfo;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.model.ImageInfo;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FeedAdapter extends AbstractAdapter {

	protected BaseWellazaListFragment fragment;

	/**
	 * Unlike BlogAdapter, the list is created unconditionally here; items is null until this line
	 * because AbstractAdapter has no initialiser.
	 */
	public FeedAdapter(Context context, BaseWellazaListFragment fragment) {
		items = new ArrayList();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.fragment = fragment;
	}

	/**
	 * Reduces post HTML to an inline fragment. Everything from the first <blockquote> on is
	 * dropped, and when one is found the last <p> before it is cut too. Example:
	 * "<p>Hi</p><p>by</p><blockquote>q</blockquote>" becomes "<p>Hi</p><p>by</p>", then
	 * "<p>Hi</p>", and after the replacements "Hi". Null or empty input comes back unchanged.
	 */
	private static String simplifyHtml(String html) {
		if (!TextUtils.isEmpty(html)) {
			int i = html.indexOf("<blockquote>");
			if (i != -1) {
				html = html.substring(0, i);
				i = html.lastIndexOf("<p>");
				if (i != -1)
					html = html.substring(0, i);
			}
			// The "<p>&nbsp;</p>" replacement must run before the bare <p> and </p> ones, or those
			// would strip its tags first and leave a stray &nbsp;. Newlines become <br /> so
			// Html.fromHtml keeps the line breaks.
			html = html.replace("<p>&nbsp;</p>", "").replace("<p>", "")
					.replace("</p>", "").replace("\n", "<br />");
		}
		return html;
	}

	/**
	 * Every image request in this adapter goes through the fragment's image worker.
	 */
	private void loadImage(final String imageUrl, ImageView imageView) {
		fragment.getImageWorker().loadImage(imageUrl, imageView);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void clear() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void addAll(List list) {
		// A null list throws NullPointerException from ArrayList.addAll. Neither this method nor
		// clear calls notifyDataSetChanged, so the caller must.
		items.addAll(list);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns null for an empty list, because getItem(0) fails its bounds check.
	 */
	public FeedView getFirstItem() {
		return (FeedView) getItem(0);
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < getCount()) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With no items this asks for position -1, which getItem maps to null.
	 */
	public FeedView getLastItem() {
		return (FeedView) getItem(getCount() - 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The accepted range is widened by the number of header views the fragment reports; inside
		// that range, position is used directly as the index into items.
		int headerViewCounts = fragment.getListHeaderViewsCount();

		if (position >= 0 && position < headerViewCounts + getCount()) {
			FeedView feed = (FeedView) items.get(position);
			ExpandedViewHolder holder;
			// A new row gets its holder and all three sub-layouts built once; a recycled row takes
			// them back from its tag.
			if (convertView == null) {
				holder = new ExpandedViewHolder();

				convertView = inflater.inflate(R.layout.list_feed_item, parent,
						false);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.list_blog_item_avatar);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.list_blog_item_name);
				holder.coverImage = (ImageView) convertView
						.findViewById(R.id.list_feed_item_cover);
				holder.mediaContainer = (FrameLayout) convertView
						.findViewById(R.id.list_feed_item_layout_media_container);

				// Inflated against mediaContainer with attachToRoot false, so it gets the
				// container's layout params but is attached only when a feed case adds it.
				holder.separator = inflater.inflate(
						R.layout.list_feed_view_separator,
						holder.mediaContainer, false);
				holder.titleText = (TextView) holder.separator
						.findViewById(R.id.list_feed_separator_text_title);
				holder.titleText.getPaint().setFakeBoldText(true);
				holder.contentView = holder.separator
						.findViewById(R.id.list_feed_separator_music_background);
				holder.thumbnail = (ImageView) holder.separator
						.findViewById(R.id.list_feed_separator_music_imageview_icon);
				holder.subtitleText = (TextView) holder.separator
						.findViewById(R.id.list_feed_separator_text_subtitle);

				// The footer holds the cover image and the song and artist texts that types 2 and
				// 9 fill.
				holder.footer = inflater.inflate(R.layout.list_feed_view_footer,
						holder.mediaContainer, false);
				holder.musicCover = (ImageView) holder.footer
						.findViewById(R.id.list_feed_footer_music_imageview_icon);
				holder.songText = (TextView) holder.footer
						.findViewById(R.id.list_feed_footer_text_title);
				holder.artistText = (TextView) holder.footer
						.findViewById(R.id.list_feed_footer_text_time);

				// The action bar's image, title, description, status and more-icon views form the
				// media block for types 3 and 4, and its overlay container receives the play
				// selector foreground in type 4.
				holder.actionBar = inflater.inflate(
						R.layout.list_feed_view_action_bar,
						holder.mediaContainer, false);
				holder.overlayContainer = (FrameLayout) holder.actionBar
						.findViewById(R.id.action_bar_star_container);
				holder.mediaImage = (ImageView) holder.actionBar
						.findViewById(R.id.action_bar_imageview_star);
				holder.mediaTitleText = (TextView) holder.actionBar
						.findViewById(R.id.action_bar_text_like);
				holder.mediaTitleText.getPaint().setFakeBoldText(true);
				holder.mediaDescText = (TextView) holder.actionBar
						.findViewById(R.id.action_bar_text_share);
				holder.moreIcon = (ImageView) holder.actionBar
						.findViewById(R.id.action_bar_imageview_more);
				holder.statusText = (TextView) holder.actionBar
						.findViewById(R.id.action_bar_text_status);

				convertView.setTag(holder);
			} else {
				holder = (ExpandedViewHolder) convertView.getTag();
			}
			// Name and avatar come from the outer feed's blog, read before any repost unwrapping
			// below.
			holder.nameText.setText(feed.getBlog().getName());
			String avatarUrl = feed.getBlog().getSquareAvatarUrl();
			int feedType = feed.getFeedType();
			if (!TextUtils.isEmpty(avatarUrl)) {
				loadImage(avatarUrl, holder.avatar);
			} else {
				// The default drawable is set explicitly so a recycled row does not keep the
				// previous blog's avatar.
				holder.avatar.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.avatar_default));
			}
			// This tests the outer type, so the cover shows for reposts (type 10) and is hidden
			// for all other types, even though the body below renders the source feed.
			holder.coverImage
					.setVisibility((feedType == 10 ? View.VISIBLE : View.GONE));
			// Listeners open the blog of the feed as it was before any repost unwrapping
			final FeedView clickedFeed = feed;
			holder.avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					// FOLLOWED starts as true and is overwritten below when the blog is known;
					// with a null blog, only the two flags are passed.
					Bundle args = new Bundle();
					args.putBoolean(
							"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
							true);
					args.putBoolean(
							"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
							true);
					BlogInfo blogInfo = clickedFeed.getBlog();
					int width;
					if (blogInfo != null) {
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
								blogInfo.getUrl());
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
								blogInfo.getName());
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC",
								blogInfo.getDesc());
						// The avatar value is requested at the list avatar size, in pixels.
						width = context.getResources().getDimensionPixelSize(
								R.dimen.blog_list_avatar_size);
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
								blogInfo.getAvatarValue(width));
						// Example: getFollowed() of 0 gives false, and any other value gives true.
						args.putBoolean(
								"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
								blogInfo.getFollowed() != 0);
					}
					fragment.showFragment(new BlogListFragment(), args);
				}
			});
			// Builds the same arguments as the avatar listener, so both taps open BlogListFragment
			// the same way.
			holder.nameText.setOnClickListener(new View.OnClickListener() {

				@Override
				public final void onClick(View v) {
					Bundle args = new Bundle();
					args.putBoolean(
							"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD",
							true);
					args.putBoolean(
							"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
							true);
					BlogInfo blogInfo = clickedFeed.getBlog();
					int width;
					if (blogInfo != null) {
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
								blogInfo.getUrl());
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME",
								blogInfo.getName());
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC",
								blogInfo.getDesc());
						width = context.getResources().getDimensionPixelSize(
								R.dimen.blog_list_avatar_size);
						args.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
								blogInfo.getAvatarValue(width));
						args.putBoolean(
								"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED",
								blogInfo.getFollowed() != 0);
					}
					fragment.showFragment(new BlogListFragment(), args);
				}
			});

			String title;
			String text;
			String imageUrl;

			// A repost (type 10) is rendered as its source feed
			while (true) {
				switch (feedType) {
				case 1:
					// Each case first detaches whatever sub-layout the recycled row held, then
					// adds the one it fills.
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.separator);

					title = feed.getTitle();
					text = feed.getAbbr();
					imageUrl = feed.getImageUrl();

					if (TextUtils.isEmpty(title)) {
						holder.titleText.setVisibility(View.GONE);
					} else {
						holder.titleText.setVisibility(View.VISIBLE);
						holder.titleText.setText(Html.fromHtml(title));
					}

					if (!TextUtils.isEmpty(imageUrl)) {
						holder.contentView.setVisibility(View.VISIBLE);
						loadImage(imageUrl, holder.thumbnail);
					} else {
						holder.contentView.setVisibility(View.GONE);
					}

					if (TextUtils.isEmpty(text)) {
						holder.subtitleText.setVisibility(View.GONE);
					} else {
						holder.subtitleText.setMaxLines(3);
						holder.subtitleText.setVisibility(View.VISIBLE);
						text = simplifyHtml(text);
						// The simplified text is written back, so the FeedView held in items now
						// carries it as its content.
						feed.setContent(text);
						holder.subtitleText.setText(Html.fromHtml(text));
					}
					break;
				case 2:
					holder.songText.setText(feed.getSongName());
					holder.artistText.setText(feed.getArtistName());
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.footer);

					// With an empty cover URL, nothing is loaded into musicCover.
					if (!TextUtils.isEmpty(feed.getCoverUrl())) {
						loadImage(feed.getCoverUrl(), holder.musicCover);
					}
					break;
				case 3:
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.actionBar);
					// Types 3 and 4 share the action bar, so each sets moreIcon, the overlay
					// foreground and statusText itself. Type 3 hides the icon and clears the
					// foreground that type 4 sets.
					holder.moreIcon.setVisibility(View.GONE);
					holder.overlayContainer.setForeground(null);
					holder.musicCover.setVisibility(View.VISIBLE);
					List<FeedPhotoInfo> photoList = feed.getPhotoList();
					// A null or empty photo list stops binding here, after the layout switch
					// above.
					if (CollectionUtils.isEmpty(photoList))
						break;
					title = feed.getTitle();
					text = feed.getDesctiption();
					int photoCount = photoList.size();

					// Only the first photo is shown; the total number of photos feeds the status
					// label.
					FeedPhotoInfo photoInfo = photoList.get(0);
					String photoType = photoInfo.getImage().getType();

					// The URL is built from the image's domain, id and stored width, together with
					// the fragment's feed image width.
					imageUrl = Utils.getImageUrl(photoInfo.getImage().getDomain(),
							photoInfo.getImage().getId(),
							photoInfo.getImage().getWidth(),
							fragment.getFeedImageWidth());

					ImageView imageView = holder.mediaImage;
					imageView.setVisibility(View.VISIBLE);
					loadImage(imageUrl, imageView);

					String photoStatusString = "";
					// Example: a gif gives "Gif" whatever the count, three non-gif photos give
					// "x3", and a single non-gif photo leaves the label empty, so it is hidden.
					if (StringUtils.isEqual(photoType, "gif")) {
						photoStatusString = "Gif";
					} else if (photoCount > 1) {
						photoStatusString = "x" + String.valueOf(photoCount);
					}

					if (!TextUtils.isEmpty(photoStatusString)) {
						holder.statusText.setVisibility(View.VISIBLE);
						holder.statusText.setText(photoStatusString);
					} else {
						holder.statusText.setVisibility(View.GONE);
					}

					if (TextUtils.isEmpty(title)) {
						holder.mediaTitleText.setVisibility(View.GONE);
					} else {
						holder.mediaTitleText.setText(title);
						holder.mediaTitleText.setVisibility(View.VISIBLE);
					}

					// The description is simplified before the empty check, so HTML that reduces
					// to nothing, such as "<p></p>", hides the view.
					text = simplifyHtml(text);
					if (TextUtils.isEmpty(text)) {
						holder.mediaDescText.setVisibility(View.GONE);
					} else {
						// The 500-character cap counts HTML markup too, since it is applied before
						// Html.fromHtml.
						if (text.length() > 500) {
							text = text.substring(0, 500);
						}
						holder.mediaDescText.setText(Html.fromHtml(text));
						holder.mediaDescText.setVisibility(View.VISIBLE);
					}
					break;
				case 4:
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.actionBar);
					holder.statusText.setVisibility(View.GONE);
					holder.moreIcon.setVisibility(View.VISIBLE);
					// Type 4 places the play selector drawable over the image; type 3 clears it
					// again.
					holder.overlayContainer.setForeground(context.getResources()
							.getDrawable(R.drawable.bg_album_play_video_selector));

					String videoImgUrl = feed.getVideoImgUrl();
					title = feed.getTitle();
					// Unlike type 3, this content is not passed through simplifyHtml.
					text = feed.getContent();

					if (!TextUtils.isEmpty(videoImgUrl)) {
						loadImage(videoImgUrl, holder.mediaImage);
					}

					if (TextUtils.isEmpty(title)) {
						holder.mediaTitleText.setVisibility(View.GONE);
					} else {
						holder.mediaTitleText.setText(title);
						holder.mediaTitleText.setVisibility(View.VISIBLE);
					}

					if (TextUtils.isEmpty(text)) {
						holder.mediaDescText.setVisibility(View.GONE);
					} else {
						if (text.length() > 500) {
							text = text.substring(0, 500);
						}
						holder.mediaDescText.setText(Html.fromHtml(text));
						holder.mediaDescText.setVisibility(View.VISIBLE);
					}
					break;
				case 7:
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.separator);
					// Type 7 uses the separator but always hides its image area.
					holder.contentView.setVisibility(View.GONE);

					title = feed.getTitle();
					String url = feed.getLink();

					if (!TextUtils.isEmpty(title)) {
						// The link is the href of both texts, and the subtitle shows the raw link
						// as its text. Example: title "News" with link "u" renders <a
						// href="u">News</a>.
						holder.titleText.setText(Html.fromHtml(String.format(
								"<a href=\"%s\">%s</a>", new Object[] { url, title })));
						holder.titleText.setLinksClickable(true);
						holder.titleText.setVisibility(View.VISIBLE);
					} else {
						holder.titleText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(url)) {
						holder.subtitleText.setText(Html.fromHtml(String.format(
								"<a href=\"%s\">%s</a>", new Object[] { url, url })));
						holder.subtitleText.setLinksClickable(true);
						holder.subtitleText.setVisibility(View.VISIBLE);
					} else {
						holder.subtitleText.setVisibility(View.GONE);
					}
					break;
				case 9:
					holder.songText.setText(feed.getSongName());
					holder.artistText.setText(feed.getArtistName());
					holder.mediaContainer.removeAllViews();
					holder.mediaContainer.addView(holder.footer);

					ImageInfo cover = feed.getCover();
					if (cover != null) {
						// Portrait covers pass their height to getImageUrl, and the rest pass
						// their width to getImageUrl2, both with twice sizeDefaultMini. Example: a
						// cover 300 wide and 500 high takes the first branch with 500.
						if (cover.getHeight() > cover.getWidth()) {
							String value = cover.getId();
							imageUrl = Utils.getImageUrl(value, cover.getHeight(),
									Constants$PicShowQuality.sizeDefaultMini * 2);
						} else {
							String value = cover.getId();
							imageUrl = Utils.getImageUrl2(value,
									Constants$PicShowQuality.sizeDefaultMini * 2,
									cover.getWidth());
						}
						if (!TextUtils.isEmpty(imageUrl)) {
							loadImage(imageUrl, holder.musicCover);
						}
					}
					break;
				// continue restarts the switch with the source's type; every other case ends at
				// the break after the switch.
				case 10:
					feed = feed.getSource();
					feedType = feed.getFeedType();
					continue;
				}
				// Reached after any non-repost case, and also for a type with no case, which
				// leaves the media container as it was.
				break;
			}
		} else {
			// Positions outside the accepted range give a null view.
			convertView = null;
		}
		return convertView;
	}
}
