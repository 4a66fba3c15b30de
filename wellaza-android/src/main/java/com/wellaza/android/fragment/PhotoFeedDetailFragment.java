/*
 * Shows a feed entry made of photos as a swipeable pager with a sliding position indicator, along
 * with its title and HTML description. inflateContent sets up the views and shared state, then
 * calls showPhoto(0). After that, every page swipe and every index returned from
 * ImageDetailActivity goes through showPhoto. showPhoto builds pages as they are needed, resizes
 * the pager to the selected photo and slides the indicator. Tapping a page serialises all the
 * photos to JSON and opens ImageDetailActivity with request code 101, which onActivityResult
 * matches.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellaza.android.R;
import com.wellaza.android.activity.ImageDetailActivity;
import com.wellaza.android.adapter.PhotoViewPagerAdapter;
import com.wellaza.android.model.FeedPhotoInfo;
import com.wellaza.android.util.AutoScaleAnimation;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.DisplayManager;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFeedDetailFragment extends BaseFeedDetailFragment {
	private List photoList;
	private ViewPager pager = null;
	private PhotoViewPagerAdapter pagerAdapter;
	private LayoutInflater inflater;
	private ViewGroup parentView;
	/**
	 * Maps a photo index to the small URL already requested for that page; showPhoto checks it so
	 * the next page is not preloaded twice.
	 */
	private ConcurrentHashMap loadedUrls;
	/**
	 * Image view of the page most recently built by createPhotoView; showPhoto loads each URL into
	 * it right after building the page.
	 */
	private ImageView photoView;
	/**
	 * This stays at -1 until inflateContent sets it to 0 before the first showPhoto.
	 */
	int currentIndex = -1;
	/**
	 * Pages built so far, kept in photo order, so a list position equals both the photo index and
	 * the pager position.
	 */
	private List photoViews;
	/**
	 * Indicator segment width, which is the screen width divided by the photo count; with one
	 * photo it is left at 0, which keeps the indicator still.
	 */
	private int itemWidth;
    private ViewGroup animatedContainer;
    private int screenWidth;
	
	private PhotoViewPagerAdapter getPagerAdapter() {
		if (pagerAdapter == null) {
			pagerAdapter = new PhotoViewPagerAdapter();
		}
		return pagerAdapter;
	}
	
	/**
	 * Loads the photo at index, any before it, and the one after it if they are not loaded yet.
	 * Then it resizes the pager to the photo's height and moves the indicator.
	 */
	private void showPhoto(int index) {
		// Views are appended in photo order, so every page up to index that is not loaded yet is
		// loaded here, the skipped ones first; pager positions then stay equal to photo indexes.
		for (int i = photoViews.size(); i <= index; i++) {
			String smallUrl = ((FeedPhotoInfo) getPhotoList().get(i))
					.getImage().getSmallUrl();
			View pageView = createPhotoView(((FeedPhotoInfo) photoList.get(i))
					.getImage().getType());
			// createPhotoView has just set photoView to this page's image, so the load must come
			// after the page is created.
			mImageWorker.setImageFadeIn(true);
			getImageWorker().loadImage(
					smallUrl,this.photoView);
			loadedUrls.put(i, smallUrl);
			photoViews.add(pageView);
		}
		
		// Preloads the following photo when one exists and no URL is recorded for it. With three
		// photos, showPhoto(0) builds pages 0 and 1; showPhoto(1) builds nothing in the loop,
		// because two pages already exist, and adds page 2 here.
		if ((index+1) < photoList.size()&&TextUtils.isEmpty((CharSequence) loadedUrls.get(index+1))) {
			String nextSmallUrl = ((FeedPhotoInfo) photoList.get(index+1))
					.getImage().getSmallUrl();
			View nextPageView = createPhotoView(((FeedPhotoInfo) photoList
					.get(index+1)).getImage().getType());
			getImageWorker().loadImage(
					nextSmallUrl,photoView);
			loadedUrls.put((index+1), nextSmallUrl);
			photoViews.add(nextPageView);
		}
		getPagerAdapter().setViews(photoViews);
		getPagerAdapter().notifyDataSetChanged();
		pager.setCurrentItem(index);
		
		FeedPhotoInfo feedPhotoInfo = (FeedPhotoInfo) getPhotoList().get(
				index);
		int width = feedPhotoInfo.getImage().getWidth();
		int height = feedPhotoInfo.getImage().getHeight();
		
		// Width over height as a float; for example, 2160 by 1440 gives 1.5. It is handed to
		// AutoScaleAnimation together with the target height.
		float aspectRatio = width * 1.0f / height * 1.0f;
		final ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
		// Photos wider than the screen are scaled down to screen width and keep their shape: on a
		// 1080 px screen, a 2160 by 1440 photo gets height 1440*1080/2160 = 720.
		if (width > screenWidth) {
			height = height * screenWidth / width;
		}
		if(height > 0) {
			final int from = layoutParams.height;
			final int to = height;
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The animation runs and the stored height changes only when the target differs from
			// the current layout height.
			if (Math.abs(to - from) > 0) {
				final AutoScaleAnimation animation = new AutoScaleAnimation(
						layoutParams, height,aspectRatio);
				pager.clearAnimation();
				pager.startAnimation(animation);
				layoutParams.height = height;
			}
		}
		
		// Slide the page indicator to the selected photo
		float lastX = currentIndex*itemWidth;
		float endX = index*itemWidth;
		if(lastX!= endX) {
			TranslateAnimation animation = new TranslateAnimation(lastX,endX,0,0);
			// Keeps the indicator at its end position after the 300 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			animatedContainer.clearAnimation();
			animatedContainer.startAnimation(animation);
		}
		currentIndex = index;
	}
	
	private View createPhotoView(String imageType) {
		boolean isGif = StringUtils.isEqual(imageType, "gif");
		int gifVisibility = isGif ? View.VISIBLE : View.GONE;
		
		View photoLayout = inflater.inflate(R.layout.item_photo_pager, parentView,
				false);
		photoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FileUtils.isStorageAvailable(getActivity())) {
					final Intent intent = new Intent(getActivity(), ImageDetailActivity.class);
					// Passes currentIndex so the detail screen opens on the photo shown here.
					intent.putExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", currentIndex);
					final List feedPhotoInfos = getPhotoList();
					if(!CollectionUtils.isEmpty(feedPhotoInfos)) {
						final List photoJsonList = new ArrayList();
						for(int i = 0;i< feedPhotoInfos.size();i++) {
							FeedPhotoInfo feedPhotoInfo = (FeedPhotoInfo) feedPhotoInfos.get(i);
							final JSONObject photoJson = new JSONObject();
							try {
								photoJson.putOpt("description", feedPhotoInfo.getDescription());
								photoJson.put("imageid", feedPhotoInfo.getImage().getId());
								photoJson.putOpt("type", feedPhotoInfo.getImage().getType());
								photoJson.putOpt("originalUrl", feedPhotoInfo.getImage().getOriginalUrl());
								photoJson.putOpt("width", feedPhotoInfo.getImage().getWidth());
								photoJson.putOpt("height", feedPhotoInfo.getImage().getHeight());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							photoJsonList.add(photoJson.toString());
						}
						// photoJsonList holds one JSON text per photo; its toString joins them
						// inside square brackets with a comma and a space between them, and that
						// text is the extra's value.
						intent.putExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_PHOTO_LIST_JSON", photoJsonList.toString());
					}
					// Request code 101 is the one that onActivityResult handles.
					startActivityForResult(intent,101);
				}
			}
		});
		// Set last, so the caller finds this page's image in photoView once this method returns.
		photoView = (ImageView) photoLayout.findViewById(R.id.imageView_photo_pager);
		photoLayout.findViewById(R.id.gifLayout).setVisibility(gifVisibility);
		photoLayout.findViewById(R.id.pagerGifText).setVisibility(gifVisibility);
		return photoLayout;
	}

	final List getPhotoList() {
		if (photoList == null) {
			// Taken from the displayed feed on the first call and cached after that.
			photoList = getDisplayFeed().getPhotoList();
		}
		return photoList;
	}

	@Override
	protected void inflateContent(LayoutInflater inflater, ViewGroup container) {
		this.inflater = inflater;
		this.parentView = container;
		screenWidth = ViewUtils.getScreenWidth(getActivity());
		footerLayout = (ViewGroup) inflater.inflate(
				R.layout.fragment_text_feed, container, false);
		// The inflated layout goes in first, at index 0 of headerLayout.
		headerLayout.addView(footerLayout, 0);
		String title = getDisplayFeed().getTitle();
		String description = getDisplayFeed().getDesctiption();
		// The title is shown only when titleView exists and the title is not empty; otherwise its
		// visibility is left unchanged.
		if (titleView != null) {
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(Html.fromHtml(title));
				titleView.setVisibility(View.VISIBLE);
			}
		}
		animatedContainer = (ViewGroup) footerLayout.findViewById(R.id.animatedContainer);
		
		pager = (ViewPager)  footerLayout.findViewById(android.R.id.list);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// Every selected page goes through showPhoto, which also builds the page after it.
				showPhoto(pos);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		pager.setAdapter(getPagerAdapter());
		// These fields are set before showPhoto, which reads them.
		loadedUrls = new ConcurrentHashMap();
		photoViews = new ArrayList();
		currentIndex = 0;
		final int size = getPhotoList().size();
		final int sWidth = DisplayManager.getScreenWidth(getActivity());
		// With more than one photo, the indicator becomes one segment whose width is the screen
		// width over the count; with one photo it keeps its layout size and only its colour
		// changes.
		if(size > 1) {
			itemWidth =  sWidth / size;
			int itemHeight = (int) getResources().getDimension(R.dimen.composer_custom_corpse_photo_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			animatedContainer.setLayoutParams(params);
			animatedContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.blue));
		} else {
			animatedContainer.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_darkblue));
		}
		animatedContainer.setVisibility(View.VISIBLE);
		// First display, showing photo 0.
		showPhoto(currentIndex);
		webView = (WebView) footerLayout.findViewById(R.id.webView);
		loadHtml(description);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (resultCode == Activity.RESULT_OK && pager != null) {
				// 把切换到的index 给返回，设置当前index
				int currentIndexFromDetail = data.getIntExtra(
						"com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", -1);
				if (currentIndexFromDetail != -1) {
					showPhoto(currentIndexFromDetail);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
