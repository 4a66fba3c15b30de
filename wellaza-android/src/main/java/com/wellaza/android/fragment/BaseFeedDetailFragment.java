/*
 * Shows one feed post in detail. onCreate reads the post, its id and its type from the fragment
 * arguments. onCreateView then builds the shared action icons, time, type label, note count and
 * tags, and calls the subclass's inflateContent to fill the body and optionally set webView.
 * Reposts show the source feed's content through getDisplayFeed. Taps on the WebView either open
 * links in other fragments or slide the content and detail bars in and out, tracked by
 * contentVisible. The note count lives in both the feed and its view, and rises after a successful
 * reblog or by the increment the hosting activity reports on resume.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.WellaZaApplication;
import com.wellaza.android.R;
import com.wellaza.android.activity.ComposeActivity;
import com.wellaza.android.api.request.BlogRequest;
import com.wellaza.android.api.request.LikeRequest;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.FeedInfo;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.Utils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.ShareUtils;
import com.wellaza.android.util.ViewUtils;
import com.wellaza.android.widget.TagsLayout;

import java.util.List;

/**
 * Subclasses must implement inflateContent, and the feed argument must be present before
 * onCreateView, because the feed is dereferenced there without a check.
 */
public abstract class BaseFeedDetailFragment extends BaseWellazaFragment {
	protected ViewGroup contentLayout;
	/**
	 * Set only from the arguments in onCreate; subclasses reach it through getFeed and
	 * getDisplayFeed.
	 */
	private FeedView feed;
	protected ViewGroup footerLayout;
	protected ViewGroup headerLayout;
	protected String feedId;
	protected int feedType;
	protected String htmlContent;
	protected BlogInfo blogInfo;
	protected ViewGroup detailLayout;
	protected WebView webView;
	protected TextView noteCountView;
	protected TextView titleView;
	TagsLayout tagsLayout;
	/**
	 * The hosting activity, cast in onAttach and read in onResume for note count increments.
	 */
	private CommentPostFragment.OnDataChangedListener dataChangedListener;

	/**
	 * True while contentLayout and detailLayout are shown; animateVisibility reads it to pick the
	 * out or in animation.
	 */
	boolean contentVisible = true;
	/**
	 * X positions in pixels of the last ACTION_DOWN and ACTION_UP on the WebView, compared to tell
	 * a tap from a horizontal swipe.
	 */
	int touchDownX;
	int touchUpX;
	/**
	 * Mirrors the like icon; seeded from feed.isLiked in onCreateView and flipped on each tap.
	 */
	boolean liked = false;

	/**
	 * Only a positive increment changes the count; zero or a negative value just redraws the
	 * stored count, which onResume relies on to show it at all. Example: a count of 5 with
	 * incrCount 1 becomes 6 in both feed and view, while 0 or -2 leaves 5.
	 */
	private void updateNoteCount(int incrCount) {
		int noteCount = feed.getNoteCount();
		if (incrCount > 0) {
			noteCount += incrCount;
		}
		this.feed.setNoteCount(noteCount);
		this.noteCountView.setText(noteCount+"℃");
	}

	/**
	 * Picks the out animation while content is visible and the in animation otherwise, and sets
	 * visibility to GONE or VISIBLE to match. It does not flip contentVisible, so a caller
	 * animating several groups must flip it once after all of them. A null group is ignored.
	 */
	protected final void animateVisibility(ViewGroup viewGroup, int animIn, int animOut) {
		if (viewGroup == null) {
			return;
		}
		Animation anim = AnimationUtils.loadAnimation(getActivity(),
				contentVisible ? animOut : animIn);
		viewGroup.clearAnimation();
		viewGroup.startAnimation(anim);
		viewGroup.setVisibility(contentVisible ? View.GONE : View.VISIBLE);
	}

	/**
	 * Called once from onCreateView with the container, not the inflated root, before the WebView
	 * listeners are attached, so a subclass wanting tap and link handling must assign webView
	 * here.
	 */
	protected abstract void inflateContent(LayoutInflater inflater,
			ViewGroup viewGroup);

	/**
	 * Null or empty html is ignored and the WebView visibility stays as it was. When the
	 * application holds a feed template, the html replaces its <{content}> marker; otherwise it is
	 * loaded as is. Any exception is printed and swallowed, leaving the view unchanged.
	 */
	protected final void loadHtml(String html) {
		if (!TextUtils.isEmpty(html)) {
			try {
				if(WellaZaApplication.feedTemplate!=null){
					html = WellaZaApplication.feedTemplate.replace("<{content}>", html);
			    }
				webView.loadDataWithBaseURL(null, html, "text/html", "utf-8",
						null);
				webView.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Feed type 10 is a repost; its content comes from the source feed.
	protected final FeedView getDisplayFeed() {
		return feedType == 10 ? feed.getSource() : feed;
	}

	protected final FeedView getFeed() {
		return feed;
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		// The action bar shows the blog's avatar in place of a plain title view and keeps a back
		// stack.
		return new StandardActionBar(this) {

			@Override
			public View createView(LayoutInflater inflater) {
				ImageView imageView = new ImageView(getActivity());
				// The image is square, both sides taken from the feed_detail_blog_pic_height
				// dimension, and centered in its FrameLayout slot.
				int imageWidth=(int) (getActivity().getResources()
						.getDimension(R.dimen.feed_detail_blog_pic_height));
				android.widget.FrameLayout.LayoutParams layoutParams=new android.widget.FrameLayout.LayoutParams(imageWidth, imageWidth);
				layoutParams.gravity=Gravity.CENTER;
				imageView.setLayoutParams(layoutParams);
				imageView.setId(R.id.actionbar_image);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the blog's url, name, description and an avatar sized to
						// blog_pic_big_width, plus two true flags, to a new BlogListFragment.
						Bundle bundle = new Bundle();
						bundle.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD", true);
						bundle.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED", true);
						bundle.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", blogInfo.getUrl());
						bundle.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", blogInfo.getName());
						bundle.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC", blogInfo.getDesc());
						bundle.putString(
								"com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR",
								blogInfo.getAvatarValue(getActivity()
										.getResources()
										.getDimensionPixelSize(
												R.dimen.blog_pic_big_width)));
						FragmentUtils.showFragment(getFragmentManager(),
								new BlogListFragment(), bundle);
					}
				});
				getImageWorker().loadImage(blogInfo.getSquareAvatarUrl(), imageView);
				return imageView;
			}

			@Override
			public boolean hasBackStack() {
				return true;
			}

			@Override
			public String getTitle() {
				// Falls back to an empty title while blogInfo is not set.
				return blogInfo != null ? blogInfo.getName() : "";
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 21 is the one used when starting the reblog compose screen below, so a
		// successful reblog raises the note count by one; other codes and non-OK results are
		// ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 21:
				updateNoteCount(1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the hosting activity implements
		// OnDataChangedListener.
		dataChangedListener = (CommentPostFragment.OnDataChangedListener) activity;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every item, including unknown ids, is reported as handled by returning true.
		switch (item.getItemId()) {
		case R.id.menu_item_share:
			// Shares the display feed, so a repost shares the source content.
			ShareUtils.share(mImageWorker, getActivity(), getDisplayFeed());
			break;
		case R.id.menu_item_delete:
			// Deletion asks for confirmation and runs DeletePostTask with the feed id only when
			// Yes is chosen; without a feed id the item does nothing.
			if (feedId != null) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.app_name)
						.setMessage(R.string.are_you_sure_delete)
						.setPositiveButton(R.string.btn_yes,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										new DeletePostTask(BaseFeedDetailFragment.this).execute(feedId);
									}
								})
						.setNegativeButton(R.string.btn_cancel, null).show();
			}
			break;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave feedId null, feedType 0 and feed null.
		if (getArguments() != null) {
			feedId = getArguments().getString(
					"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID");
			feedType = getArguments().getInt(
					"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_TYPE");
			feed = (FeedView) getArguments().getSerializable(
					"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.feed_context_menu, menu);
		// The second menu item is shown only when the feed is deletable.
		menu.getItem(1).setVisible(feed.isDeletable());
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_feed_detail,
				container, false);
		// Taken from the feed itself, not the display feed, so a repost shows the reposting blog
		// in the action bar.
		blogInfo = feed.getBlog();

		headerLayout = (ViewGroup) rootView.findViewById(R.id.footer_layout);
		contentLayout = (ViewGroup) rootView.findViewById(R.id.content_layout);
		detailLayout = (ViewGroup) rootView.findViewById(R.id.detail_layout);

		// ========== menu_retweet
		ImageView retweetImg = (ImageView) rootView
				.findViewById(R.id.menu_retweet);
		if (feed.isRebloggable()) {
			retweetImg.setVisibility(View.VISIBLE);
			retweetImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), ComposeActivity.class);
					intent.setAction("com.wellaza.android.activity.ACTION_REBLOG");
					intent.putExtra("com.wellaza.android.activity.ARGUMENTS_KEY_FEED_ID", feedId);
					// Request code 21 routes the result to the note count increment in
					// onActivityResult.
					startActivityForResult(intent, 21);
					getActivity().overridePendingTransition(
							R.anim.down_in, R.anim.alpha);
				}
			});
		} else {
			retweetImg.setVisibility(View.GONE);
		}
		// ========== menu_action_like
		final ImageView likeImg = (ImageView) rootView
				.findViewById(R.id.menu_action_like);
		if (feed.isLikable()) {
			likeImg.setVisibility(View.VISIBLE);
			liked = feed.isLiked();
			if (liked) {
				likeImg.setImageResource(R.drawable.icon_liked);
			} else {
				likeImg.setImageResource(R.drawable.icon_like);
			}
			likeImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The icon and the liked state change before the request is sent, so a second
					// tap before the answer asks for the opposite again.
					liked = !liked;
					if (liked) {
						likeImg.setImageResource(R.drawable.icon_liked);
						Animation anim = AnimationUtils.loadAnimation(
								getActivity(), R.anim.liked_heart);
						likeImg.clearAnimation();
						likeImg.startAnimation(anim);
					} else {
						likeImg.setImageResource(R.drawable.icon_like);
					}
					// The request carries the new state, so true asks to favorite and false to
					// remove it; LikeCallbacks receives the answer.
					new LikeRequest(getActivity(), getLoaderManager(),
							new LikeCallbacks(BaseFeedDetailFragment.this))
							.setFavorite(feedId, liked);
				}
			});
		} else {
			likeImg.setVisibility(View.GONE);
		}

		// ========== menu_action_comment
		ImageView commentImg = (ImageView) rootView
				.findViewById(R.id.menu_action_comment);
		if (feed.isRepliable()) {
			commentImg.setVisibility(View.VISIBLE);
			commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feedId);
					FragmentUtils.showFragmentWithTransition(
							getFragmentManager(), new CommentPostFragment(),
							bundle);
				}
			});
		} else {
			commentImg.setVisibility(View.GONE);
		}

		// ========== menu_action_more
		final ImageView moreImg = (ImageView) rootView
				.findViewById(R.id.menu_action_more);
		// Registering plus openContextMenu on click lets a plain tap, not only a long press, open
		// the menu.
		registerForContextMenu(moreImg);
		moreImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().openContextMenu(moreImg);
			}
		});

		inflateContent(inflater, container);
		if (webView != null) {
			
			// The listener returns false for every event, so the WebView still receives all
			// touches for its own scrolling.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchDownX = (int) event.getX();
						touchUpX = 0;
						break;
					case MotionEvent.ACTION_UP:
						touchUpX = (int) event.getX();
						// Example: if 60dp comes to 120 px, moving from x=100 to x=300 (offset
						// 200) counts as a swipe and is skipped, while 100 to 150 is a tap.
						int offset = touchUpX - touchDownX;
						// Only a tap (horizontal movement under 60dp) is handled here
						if (offset >= ViewUtils.dpToPx(getActivity(), 60.0F)
								|| offset <= -ViewUtils.dpToPx(getActivity(),
										60.0F)) {
							break;
						}
						WebView wv = (WebView) v;
						// Describes the element under the last touch; a null result ends handling.
						WebView.HitTestResult hitTestResult = wv.getHitTestResult();
						if (hitTestResult == null) {
							break;
						}
						switch (hitTestResult.getType()) {
						case WebView.HitTestResult.SRC_ANCHOR_TYPE:
							String url = hitTestResult.getExtra();
							if (!TextUtils.isEmpty(url)) {
								if (url.startsWith("wellaza://")) {
									Uri uri = Uri.parse(url);
									url = url.replaceFirst("wellaza", "http");
									final String blogUrl = uri
											.getQueryParameter("diandianblogurl");
									String tagName = uri
											.getQueryParameter("diandiantag");
									if (!TextUtils.isEmpty(blogUrl)) {
										// Fetches blog info from the path blog?blogUrl=<value>,
										// with the result going to BlogInfoCallbacks.
										new BlogRequest(getActivity(),
												getLoaderManager(),
												new BlogInfoCallbacks(BaseFeedDetailFragment.this)) {
											@Override
											protected String getApiPath() {
												return String.format(
														"%s?%s=%s",
														"blog",
														"blogUrl",
														blogUrl);
											}
										}.reload();
										return false;
									} else if (!TextUtils.isEmpty(tagName)) {
										Bundle bundle = new Bundle();
										bundle.putString(
												"com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME",
												tagName);
										FragmentUtils.showFragment(
												getFragmentManager(),
												new TagListFragment(), bundle);
										return false;
									}
								}
								if (url.startsWith("wellaza://")) {
									url = url.replaceFirst("wellaza", "http");
								}
								// Any other link, with a wellaza scheme rewritten to http, opens
								// in a WebViewFragment instead of inside this WebView.
								Bundle bundle = new Bundle();
								bundle.putString("com.wellaza.android.fragment.WebViewFragment.ARGUMENT_URL",
										url);
								FragmentUtils.showFragment(
										getFragmentManager(),
										new WebViewFragment(), bundle);
								return false;
							}
							break;
						default:
							// A tap on anything that is not a link toggles both bars, posted to
							// the handler so it runs after this touch event returns.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									animateVisibility(contentLayout,
											R.anim.action_bar_down_in,
											R.anim.action_bar_up_out);
									animateVisibility(detailLayout,
											R.anim.bottom_bar_up_in,
											R.anim.bottom_bar_down_out);
									// Flipped after both calls so the two groups animate from the
									// same state.
									contentVisible = !contentVisible;
								}
							});
							break;
						}
						break;
					}
					return false;
				}
			});
			// All navigation inside the WebView is cancelled; links are handled only by the touch
			// listener above.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.stopLoading();
					return true;
				}
			});
		}

		TextView timeTv = (TextView) rootView.findViewById(R.id.detail_time);
		timeTv.setText(Utils.formatTime(feed.getCreateTime()));
		
		TextView postTypeTv = (TextView) rootView
				.findViewById(R.id.detail_from);
		// The label uses the display feed's type, so a repost is labelled with its source's type.
		postTypeTv.setText(FeedInfo.getFeedTypeLabel(getDisplayFeed().getFeedType()));
		
		View retweetTag = rootView.findViewById(R.id.tag_retweet);
		// Feed type 10 marks a repost, so only reposts show the retweet tag.
		retweetTag.setVisibility(feedType == 10 ? View.VISIBLE
				: View.GONE);

		// Assigned here because updateNoteCount writes to it from onResume; a tap opens
		// NotesFragment for this feed id.
		noteCountView = (TextView) rootView.findViewById(R.id.detail_comment);
		noteCountView.setVisibility(View.VISIBLE);
		noteCountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID", feedId);
				FragmentUtils.showFragment(getFragmentManager(),
						new NotesFragment(), bundle);
			}
		});
		// Before Jelly Bean the header gets its own DetailTouchListener.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			View headerView = rootView.findViewById(R.id.detail_header);
			headerView.setOnTouchListener(new DetailTouchListener(this));
		}

		tagsLayout = (TagsLayout) rootView.findViewById(R.id.detail_tags_layout);
		List<String> tags = feed.getTags();
		// Only a non-empty tag list replaces the layout's children. Each tag becomes a TextView
		// whose tap opens TagListFragment with that tag's own text.
		if (!CollectionUtils.isEmpty(tags)) {
			tagsLayout.removeAllViews();
			for (String tag : tags) {
				TextView view = new TextView(getActivity());
				view.setBackgroundResource(R.drawable.tag_bg_default);
				view.setText(tag);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String tagName=((TextView) v).getText().toString();
						Bundle bundle = new Bundle();
						bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME",
								tagName);
						FragmentUtils.showFragment(
								getFragmentManager(),
								new TagListFragment(), bundle);
					}
				});
				tagsLayout.addView(view);
                // Writes the reported content height into the tags layout's params from a runnable
                // posted to the layout.
                tagsLayout.setOnTagLayoutChangedListener(new TagsLayout.TagLayoutListener() {
                            @Override
                            public void onContentHeightChanged(final int height) {
                                if (tagsLayout != null) {
                                    final ViewGroup.LayoutParams lp = tagsLayout.getLayoutParams();
                                    tagsLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            lp.height = height;
                                        }
                                    });
                                }
                            }
                        });
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops loading, destroys the WebView only on Froyo or later, and drops htmlContent;
		// without a WebView, htmlContent is kept.
		if (webView != null) {
			webView.stopLoading();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				webView.destroy();
			}
			htmlContent = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity's pending increment is consumed: read, then reset to zero when positive, so
		// it is added only once. Example: a count of 5 and a pending 2 shows 7 and leaves the
		// activity at 0. With no listener the count is just redrawn.
		int incrNoteCount = 0;
		if (dataChangedListener != null) {
			incrNoteCount = dataChangedListener.getIncrNoteCount();
			if (incrNoteCount > 0) {
				dataChangedListener.setIncrNoteCount(0);
			}
		}
		updateNoteCount(incrNoteCount);
	}
}
