/*
 * A pull-to-refresh list that also places a copy of the loading header as the list's first header
 * row and builds a tap-to-load-more footer. createRefreshableView runs from the base constructor
 * and sets up the ListView, the hidden inner header and the footer. When the list has rows,
 * startRefreshing hides the outer header, shows the inner one and records the refresh time in
 * shared preferences; reset undoes this before the base reset animates back. The label setters
 * update both headers.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.R;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase {
	boolean footerAdded;
	/**
	 * Assigned inside the superclass constructor through createRefreshableView; the field has no
	 * initializer, so that value survives this class's field initialization.
	 */
	private LoadingLayout headerLoadingLayout;
	 private RelativeLayout footerLayout;
	 private View footerProgress;
	 private TextView footerText;
	 FrameLayout footerContainer;

	public PullToRefreshListView(Context context) {
		super(context);
		this.footerAdded = false;
		// Lets the list keep scrolling during a refresh, unlike the base default.
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.footerAdded = false;
		setDisableScrollingWhileRefreshing(false);
	}

	@Override
	protected final View createRefreshableView(Context context,
			AttributeSet attrs) {
		ListView lv = new InternalListView(this, context, attrs);

		String pullLabel = context
				.getString(R.string.pull_to_refresh_pull_label);
		String refreshingLabel = context
				.getString(R.string.pull_to_refresh_refreshing_label);
		String releaseLabel = context
				.getString(R.string.pull_to_refresh_release_label);

		FrameLayout frameLayout = new FrameLayout(context);
		headerLoadingLayout = new LoadingLayout(context, releaseLabel,
				pullLabel, refreshingLabel);
		frameLayout.addView(headerLoadingLayout, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Hidden until startRefreshing shows it in place of the outer header.
		headerLoadingLayout.setVisibility(View.GONE);
		// Added as non-selectable, so tapping the header row fires no item click.
		lv.addHeaderView(frameLayout, null, false);
		// Create the footer
		footerContainer = new FrameLayout(context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.wellazaListview);
		// Stays 0, fully transparent, when the attribute is absent.
		int layoutBackGroundColor = 0;
		if (a.hasValue(R.styleable.wellazaListview_footerBackground)) {
			layoutBackGroundColor = a.getColor(
					R.styleable.wellazaListview_footerBackground,
					0xefebe7);
		}
		a.recycle();
		final LayoutInflater inflater = LayoutInflater.from(context);
		final RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.listview_footer_layout, null);
		layout.setBackgroundColor(layoutBackGroundColor);
		// A tap acts only when a load-more listener is set: the footer first switches to its
		// progress look, then more data is requested.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadMoreListener != null) {
					showReleaseFooter();
					loadMoreListener.onLoadMore();
				}
			}
		});
		footerText = (TextView) layout
				.findViewById(R.id.msbap_footer_text);
		footerProgress = layout
				.findViewById(R.id.msbap_footer_progress);
		footerLayout = layout;

		footerContainer.addView(footerLayout, FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		// The standard list id lets ListActivity or ListFragment code find this list.
		lv.setId(android.R.id.list);

		return lv;
	}

	@Override
	protected final void startRefreshing(boolean doScroll) {
		ListAdapter adapter = ((ListView) refreshableView).getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			super.startRefreshing(doScroll);
		} else {
			super.startRefreshing(false);

			Context context = this.getContext();
			// Store the last refresh time for this screen
			SharedPreferences preferences = context.getSharedPreferences(
					"last_refresh_time", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// One entry per screen: the key is last_refresh_time_ plus the context's class name,
			// and the value is a millisecond timestamp.
			String key = "last_refresh_time";
			key = key+"_" + getContext().getClass().getName();
			editor.putLong(key, System.currentTimeMillis());
			editor.commit();
			
			LoadingLayout header = getLoadingLayout();
			LoadingLayout headerLoadingLayout = this.headerLoadingLayout;
			// Shifting by the header height keeps the content in place while the outer header
			// hides. Example: a release at Y -150 with a 100px header gives offset -50; the list
			// then jumps to row 0 and animates to 0.
			int offset = this.getScrollY() + getHeaderHeight();
			if (doScroll) {
				this.scrollTo(0, offset);
			}
			header.setVisibility(View.INVISIBLE);
			headerLoadingLayout.setVisibility(View.VISIBLE);
			headerLoadingLayout.onRefreshing();
			
			if (doScroll) {
				((ListView) refreshableView).setSelection(0);
				smoothScrollTo(0);
			}
		}
	}

	/**
	 * Puts the footer back to its idle text with the progress hidden, and shows or hides it.
	 */
	public final void showFooter(boolean display) {
		if (footerLayout != null) {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.msbap_release_to_load);
			footerLayout.setVisibility(display ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected final void reset() {
		ListAdapter adapter = ((ListView) refreshableView).getAdapter();

		if (null == adapter || adapter.isEmpty()) {
			super.reset();
		} else {
			int scrollToHeight = getHeaderHeight() * -1;
			LoadingLayout loadingLayout = getLoadingLayout();
			LoadingLayout headerLoadingLayout = this.headerLoadingLayout;
			
			boolean scroll = isReadyForPull();

			loadingLayout.setVisibility(View.VISIBLE);
			if (scroll) {
				this.scrollTo(0, scrollToHeight);
			}
			headerLoadingLayout.setVisibility(View.GONE);
			
			super.reset();
		}
	}

	/**
	 * Relies on the footer views built in createRefreshableView during construction.
	 */
	public final void showReleaseFooter() {
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.pull_to_refresh_refreshing_label);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Returns the inner list's context menu info instead of this layout's.
		return ((InternalListView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	public void setPullLabel(String pullLabel) {
		super.setPullLabel(pullLabel);

		if (null != headerLoadingLayout) {
			headerLoadingLayout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(String refreshingLabel) {
		super.setRefreshingLabel(refreshingLabel);

		if (null != headerLoadingLayout) {
			headerLoadingLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(String releaseLabel) {
		super.setReleaseLabel(releaseLabel);

		if (null != headerLoadingLayout) {
			headerLoadingLayout.setReleaseLabel(releaseLabel);
		}
	}
}
