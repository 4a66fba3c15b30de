/*
 * Base for the app's fragment screens. While resumed, it listens on the local broadcast bus for
 * action-bar back, click and update events and for session events. It also points the shared
 * ClickManager at its fragment manager, itself and its handler, and onPause undoes each of these,
 * so only a resumed activity receives them. Subclasses place content into the fragment container
 * with showFragment, and each back-stack change or resume reruns updateActionBar, which asks the
 * visible fragment for an action-bar configurer and hands it to ActionBarService. logout wipes the
 * stored session and cached files and then finishes the activity.
 */
package com.wellaza.android.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.wellaza.android.Preferences;
import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.fragment.ActionBarConfigurer;
import com.wellaza.android.fragment.ActionBarConfigurer$ActionBarConfigurerFactory;
import com.wellaza.android.fragment.ActionBarConfigurerProxy;
import com.wellaza.android.fragment.BaseWellazaFragment;
import com.wellaza.android.fragment.BlogDetailFragment;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.fragment.LeftSideBarBlogListFragment;
import com.wellaza.android.fragment.LikeListFragment;
import com.wellaza.android.fragment.SettingFragment;
import com.wellaza.android.fragment.TagFragment;
import com.wellaza.android.service.ActionBarService;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.service.ClickManager;
import com.wellaza.android.util.FileUtils;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Scrolls the list shown in the left-menu slot back to the top when the action bar is clicked;
     * nothing happens if that slot holds no list fragment.
     */
    private BroadcastReceiver actionBarClickedReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            delegate.refreshListFragment(getSupportFragmentManager());
        }
    };

    /**
     * Rebinds the R.id.actionbar view to ActionBarService each time an update broadcast arrives.
     */
    private BroadcastReceiver actionBarUpdatedReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            ActionBarService.from(context).bind(findViewById(R.id.actionbar));
        }
    };

    /**
     * Turns the action bar's back broadcast into an ordinary back press, so it is handled exactly
     * like the hardware back key.
     */
    private BroadcastReceiver backReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            onBackPressed();
        }
    };

    /**
     * Action of the launching intent; holds null until loadAction runs.
     */
    protected String action;

    protected WellazaActivityDelegate delegate = new WellazaActivityDelegate(this);

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; it is
     * handed to ClickManager in onResume and withdrawn in onPause.
     */
    protected Handler handler = new Handler();

    /**
     * RELOGIN clears the session and opens MainActivity with the login action; LOGGED_OUT only
     * clears the session. Any other action is ignored.
     */
    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.wellaza.intent.action.RELOGIN".equals(action)) {
                logout(context);
                Intent loginIntent = new Intent(BaseFragmentActivity.this, MainActivity.class);
                loginIntent.setAction("com.wellaza.android.fragment.ACTION_LOGIN");
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // logout has already called finish, so this activity is closing while the login
                // screen starts.
                startActivity(loginIntent);
            } else if ("com.wellaza.intent.action.LOGGED_OUT".equals(action)) {
                logout(context);
            }
        }
    };

    /**
     * Maps a fragment resource id to a new fragment instance; any id not matched yields a
     * FeedListFragment, so the result is never null.
     */
    protected static Fragment createFragment(int resId) {
        BaseWellazaFragment frag;
        switch (resId) {
            case R.id.fragment_feed_list:
                frag = new FeedListFragment();
                break;
            case R.id.fragment_like_list:
                frag = new LikeListFragment();
                break;
            case R.id.fragment_tags:
                frag = new TagFragment();
                break;
            case R.id.fragment_setting:
                frag = new SettingFragment();
                break;
            case R.id.menu_blog_list:
                frag = new LeftSideBarBlogListFragment();
                break;
            case 7:
                frag = new BlogDetailFragment();
                break;
            case 6:
                frag = new LeftFragment();
                break;
            default:
                frag = new FeedListFragment();
        }

        return frag;
    }

    public static void clearCacheDir(final Context context) {
        FileUtils.deleteDirectory(context.getCacheDir().getPath());
    }

    /**
     * Deletes from the app's private files directory only entries whose names are exactly 32
     * characters long; every other file is kept.
     */
    public static void deleteCachedFiles(final Context context) {
        String[] files = context.fileList();
        for (String file : files) {
            if (file.length() == 32) {
                context.deleteFile(file);
            }
        }
    }

    /**
     * Stores the launching intent's action in the action field and returns it; an intent without
     * an action yields null.
     */
    protected final String loadAction() {
        action = getIntent().getAction();
        return action;
    }

    /**
     * Clears, in order, the OAuth token, user preferences, stored blogs and the authorization
     * cache, then cancels every notification this app has shown.
     */
    protected final void logout(final Context context) {
        Preferences.fromContext(context).clearOAuthToken();
        UserPreferences.fromContext(context).clearAll();
        BlogStore.getInstance(context).clearBlogs();
        AuthHelper.getInstance().clearAuthorizationCache();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // File deletion runs on a new thread so the calling thread is not held up by disk work; it
        // uses the passed context and may still be running after finish below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteCachedFiles(context);
                clearCacheDir(context);
            }
        }).start();

        // Closes this activity whether or not the background deletion has completed.
        finish();
    }

    /**
     * Swaps the fragment in R.id.fragment_container without adding the transaction to the back
     * stack, so back does not return to the replaced fragment; commit only schedules the change,
     * and calling it after the state has been saved throws IllegalStateException.
     */
    protected final void showFragment(final Fragment fragment) {
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction tran = fm.beginTransaction();
        tran.replace(R.id.fragment_container, fragment);
        tran.commit();
    }

    /**
     * Prefers the fragment in the left-menu slot and falls back to the content container; the
     * fragment found must implement ActionBarConfigurerFactory or the cast throws
     * ClassCastException. When neither slot holds a fragment, the service keeps its previous
     * configurer.
     */
    protected final void updateActionBar() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_left_menu);

        if (fragment == null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        if (fragment != null) {
            ActionBarConfigurer$ActionBarConfigurerFactory factory = (ActionBarConfigurer$ActionBarConfigurerFactory) fragment;

            ActionBarConfigurer given = factory.getActionBarConfigurer();
            ActionBarConfigurer configurer = new ActionBarConfigurerProxy(given) {

                @Override
                public boolean hasBackStack() {
                    return super.hasBackStack();
                }
            };

            // A null configurer from the fragment is passed on as null; otherwise the proxy
            // wrapping it is installed.
            ActionBarService.from(this).setConfigurer(given == null ? null : configurer);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager fm = this.getSupportFragmentManager();
        // Every back-stack push or pop refreshes the action bar so it follows the fragment now on
        // top.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateActionBar();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each receiver registered in onResume is removed here, keeping registration paired with
        // the resumed state.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(backReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarClickedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionBarUpdatedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionReceiver);
        // Clears ClickManager's references so it holds nothing from this activity while it is
        // paused.
        ClickManager.getInstance().setFragmentManager(null);
        ClickManager.getInstance().setCurrentActivity(null);
        ClickManager.getInstance().setHandler(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(backReceiver,
                new IntentFilter("com.wellaza.android.service.action_bar_back_clicked"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionBarClickedReceiver,
                new IntentFilter("com.wellaza.android.service.action_bar_clicked"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionBarUpdatedReceiver,
                new IntentFilter("com.wellaza.android.service.action_bar_updated"));

        // One receiver listens for both session actions; sessionReceiver tells them apart by the
        // action string.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellaza.intent.action.RELOGIN");
        intentFilter.addAction("com.wellaza.intent.action.LOGGED_OUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionReceiver, intentFilter);
        // The configurer is set before the action-bar view is bound on the next line.
        updateActionBar();
        ActionBarService.from(this).bind(findViewById(R.id.actionbar));
        ClickManager.getInstance().setFragmentManager(this.getSupportFragmentManager());
        ClickManager.getInstance().setCurrentActivity(this);
        ClickManager.getInstance().setHandler(handler);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
