/*
 * Hosts the main screen as a two-page sliding view, with a left navigation pane and a main content
 * page. The page provider fills the pages, and the page observer switches list refreshing as each
 * page shows. The left-pane listeners send each pick either to showLeftFragment, which swaps the
 * pane, or to selectMenu, which replaces the main page only when the menu state changes. About a
 * second after creation, a runnable refreshes the blog list and background service, and pressing
 * back with an empty back stack asks before closing.
 */
package com.wellaza.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.wellaza.android.R;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.fragment.LeftSideBarBlogListFragment;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.widget.ScrollableView;
import com.wellaza.android.widget.ScrollableView.PageEventObserver;
import com.wellaza.android.widget.ScrollableView.PageProvider;

public class MainFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Created in onCreate; selectMenu and the home logo click both use it, so they need onCreate
	 * to have run.
	 */
	public ScrollableView scrollableView;

	private LeftFragment leftFragment;
	/**
	 * Holds the key of the menu on show, "<id>:0", or "7:<blogUrl>" for menu id 7. It starts as
	 * the default menu, so a first pick of that menu rebuilds nothing.
	 */
	private String menuState = R.id.menu_my_blog + ":" + 0;
	// blog url of the selected menu, handed on to the compose screen
	private String blogUrl;

	ScrollableView.PageEventObserver pageEventObserver = new MainFragmentActivity$1(this);

	ScrollableView.PageProvider pageProvider = new MainFragmentActivity$2(this);

	public static void start(Context context) {
		final Intent intent = new Intent(context, MainFragmentActivity.class);
		// With CLEAR_TOP, any activities above an existing instance in the task are closed rather
		// than stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public final void selectMenu(Bundle bundle) {
		int menuId = R.id.menu_my_blog;
		String blogUrl = "";
		if (bundle != null) {
			menuId = bundle.getInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_MENU_ID");
			blogUrl = bundle.getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
		}
		// Stored even when the page is not rebuilt, so the compose button uses the url of the
		// latest pick.
		this.blogUrl = blogUrl;
		boolean menuChanged = false;

		String currentMenuState = menuId + ":" + 0;
		// Only menu id 7 keys its state on the blog url, so going from "7:a" to "7:b" counts as a
		// change. The case-insensitive compare treats urls that differ only in case as equal, and
		// a bundle without the url key gives "7:null".
		if (menuId == 7) {
			currentMenuState = String.format("%d:%s", menuId, blogUrl);
		}
		if (!menuState.equalsIgnoreCase(currentMenuState)) {
			menuChanged = true;
		}

		// Screens opened from a page (FragmentUtils puts them over it, into content_frame) are closed,
		// so the picked menu's page shows.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// An unchanged pick skips the rebuild but still clears the back stack, records the state
		// and slides to the main page.
		if (menuChanged) {
			final Fragment fragment = createFragment(menuId);
			if (fragment != null) {
				if (bundle != null) {
					// The whole nav bundle becomes the new page's arguments, so the page can read
					// the menu id and blog url keys.
					fragment.setArguments(bundle);
				}
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.mainPageView, fragment);
				ft.commitAllowingStateLoss();
				// Applied at once so the fragment is in place before updateActionBar runs.
				getSupportFragmentManager().executePendingTransactions();
				updateActionBar();
			}
		}

		// Recorded even when createFragment returned null, so the same pick counts as unchanged
		// next time.
		menuState = currentMenuState;

		scrollableView.showMainPage(true);
	}

	public final void showLeftFragment(int menuId) {
		LeftFragment leftFragment;
		// On a blog list pick, the side bar fragment replaces the left pane and reports its picks
		// to the blog-list listener. The cast requires createFragment to return that type for this
		// id.
		if (menuId == R.id.menu_blog_list) {
			this.leftFragment = (LeftSideBarBlogListFragment) createFragment(R.id.menu_blog_list);
			this.leftFragment
					.setOnNavSelectedListener(new MainFragmentActivity$5(this));
			leftFragment = this.leftFragment;
		} else {
			// Any other id rebuilds the default left pane.
			leftFragment = createLeftFragment();
		}

		if (leftFragment != null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (menuId == R.id.menu_blog_list) {
				// Sets the enter, exit, pop-enter and pop-exit animations. The blog list slides in
				// from the right and other panes use the mirrored set, so going in and coming back
				// run in opposite directions.
				ft.setCustomAnimations(R.anim.md__slide_right_in,
						R.anim.md__slide_right_out, R.anim.md__slide_left_in,
						R.anim.md__slide_left_out);
			} else {
				ft.setCustomAnimations(R.anim.md__slide_left_in,
						R.anim.md__slide_left_out, R.anim.md__slide_right_in,
						R.anim.md__slide_right_out);
			}
			ft.replace(R.id.left_fragment, leftFragment);
			ft.commit();
		}
	}

	/**
	 * Builds the default left pane from createFragment(6), keeps it in the field and attaches the
	 * listener that routes nav picks. Both the page provider and showLeftFragment call it.
	 */
	final LeftFragment createLeftFragment() {
		this.leftFragment = (LeftFragment) createFragment(6);
		leftFragment
				.setOnNavSelectedListener(new MainFragmentActivity$4(this));
		return leftFragment;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down press of back with no back stack entries opens exit dialog 0. With
		// entries, back goes to super, and the repeat check stops a held key from reopening the
		// dialog.
		if (getSupportFragmentManager().getBackStackEntryCount() <= 0
				&& KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			showDialog(0);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_logo: {
			boolean show = false;
			// From page index 1, the logo opens the left page and turns list refreshing on; from
			// any other index, it returns to the main page and turns refreshing off.
			if (scrollableView.getCurrentPageIndex() == 1) {
				show = true;
				scrollableView.showLeftPage();
			} else {
				show = false;
				scrollableView.showMainPage(true);
			}
			delegate.setListRefreshing(getSupportFragmentManager(), show);
			break;
		}
		case R.id.post_compose: {
			final Intent intent = new Intent(this, ComposeActivity.class);
			// Only a non-empty url is put in the intent; otherwise ComposeActivity gets no url
			// extra.
			if (!TextUtils.isEmpty(blogUrl)) {
				intent.putExtra("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL",
						blogUrl);
			}
			startActivity(intent);
			delegate.onActivityStart();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		scrollableView = new ScrollableView(this);
		scrollableView.setPageEventObserver(pageEventObserver);
		scrollableView.setPageProvider(pageProvider);

		setContentView(scrollableView);

		// Sets the delay before the startup runnable: 1000 ms from Honeycomb on, and 2000 ms on
		// older versions.
		final long delayMillis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? 1000
				: 2000;
		handler.postDelayed(new MainFragmentActivity$3(this), delayMillis);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 0 is the exit confirmation: OK finishes the activity, and cancel has no listener,
		// so it only dismisses the dialog.
		case 0: {
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.exit_title)
					.setPositiveButton(R.string.alert_button_ok,
							new MainFragmentActivity$7(this))
					.setNegativeButton(R.string.alert_button_cancel, null)
					.create();
			break;
		}
		default:
			break;
		}
		// Any other id yields null.
		return dialog;
	}

	@Override
	public void onDestroy() {
		// Cancels the service alarm whenever this screen is destroyed, whatever the notice switch
		// says.
		WellaZaService.cancelAlarm(getBaseContext());
		super.onDestroy();
	}
}
