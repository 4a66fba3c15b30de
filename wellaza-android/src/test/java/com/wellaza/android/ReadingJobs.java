/*
 * Drives the app under Robolectric as a user would: getting past the splash screen, waiting for
 * fragments, reading list rows as text, tapping rows, dialog menus and links, running started
 * services and posting through the server. Every read goes to the live views, and rows renders
 * each adapter position with getView so its texts match what the list draws. The helpers position,
 * row, openRow, contextMenu and pick all go through list and add the same header count, so their
 * positions agree. Most steps rely on AppDriver's until and idle to let the looper and background
 * work settle before the screen is read.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.serverCall;
import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.activity.SplashActivity;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/** What the reading tests (issue 11) do as the user: start, wait for screens, read lists, tap rows and links. */
abstract class ReadingJobs {

    /**
     * The seed account most tests log in as; startAs stores it with the fixed password.
     */
    static final String DEMO = "demo@wellaza.example";

    /** Starts the app with a stored log-in of the seed user (password secret1). */
    static Activity startAs(String account) throws Exception {
        // Reaches the test server before the log-in is stored, so the launch that follows finds
        // both the server and the stored credentials.
        AppDriver.server();
        AppDriver.storeLogin(account, "secret1");
        return launch();
    }

    static Activity launch() throws Exception {
        Activity landed = AppDriver.start();
        // Polls at most 20 rounds of half a second, about ten seconds, following each activity the
        // splash starts; a splash still shown after that is returned as is, and the caller's next
        // wait fails instead.
        for (int i = 0; i < 20 && landed instanceof SplashActivity; i++) {
            AppDriver.idle(500);
            landed = AppDriver.follow(landed);
        }
        return landed;
    }

    /** The fragment of the class once the activity shows it. */
    static <T extends Fragment> T shown(Activity a, Class<T> cls) {
        // Waits first, then asserts with a description of the activity, so a timeout reports what
        // was shown instead of a bare null.
        until(() -> AppDriver.fragment(a, cls) != null);
        assertNotNull(AppDriver.describe(a), AppDriver.fragment(a, cls));
        return AppDriver.fragment(a, cls);
    }

    /** The home feed on the main screen, once its rows have come. */
    static FeedListFragment home(Activity main) {
        FeedListFragment home = shown(main, FeedListFragment.class);
        // The fragment can be shown before its rows arrive, so this second wait keeps later reads
        // from seeing an empty list.
        until(() -> !rows(home).isEmpty());
        return home;
    }

    static PullToRefreshListView pullList(Fragment f) {
        // Tries each id a fragment may give its pull-to-refresh list and takes the first that is
        // one; with none it returns null, and list then looks for a plain ListView under
        // android.R.id.list.
        for (int id : new int[] {R.id.feeds_listview, R.id.list, R.id.pull_to_refresh_view, R.id.pull_refresh_list}) {
            if (f.getView().findViewById(id) instanceof PullToRefreshListView) {
                return (PullToRefreshListView) f.getView().findViewById(id);
            }
        }
        return null;
    }

    static ListView list(Fragment f) {
        return pullList(f) != null ? (ListView) pullList(f).getRefreshableView()
                : (ListView) f.getView().findViewById(android.R.id.list);
    }

    /** The texts of each row of the fragment's list (headers and footers left out), as the list draws it. */
    static List<String> rows(Fragment f) {
        ListView lv = list(f);
        List<String> out = new ArrayList<String>();
        // Adapter positions include headers and footers; with one header, one footer and a count
        // of 22, this reads positions 1 to 20 and gives 20 rows indexed from 0.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // A fresh view per position, with null passed for reuse, renders every row, not only
            // the rows the list has laid out on screen.
            out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    /** The shown texts under the view, each followed by a space. */
    static String texts(View v) {
        // Hidden or gone views and their children add nothing, so text a row hides never appears
        // in rows.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            // Empty TextViews add nothing, so joined texts have no doubled spaces; callers trim
            // the trailing one.
            return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + " " : "";
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither TextView nor ViewGroup, such as images, add an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The HTML the first WebView under the view was given. */
    static String html(View v) {
        if (v instanceof WebView) {
            // Only content given through loadDataWithBaseURL is seen; a WebView without it returns
            // null, and the parent's loop then goes on to the following siblings.
            ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) v).getLastLoadDataWithBaseURL();
            return data == null ? null : data.data;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String html = html(((ViewGroup) v).getChildAt(i));
            if (html != null) {
                return html;
            }
        }
        return null;
    }

    /** The list position of the first row whose texts start so. */
    static int position(Fragment f, String start) {
        List<String> rows = rows(f);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                // Turns the index in rows, which leaves headers out, back into an adapter position
                // by adding the header count, as getView and performItemClick need.
                return i + list(f).getHeaderViewsCount();
            }
        }
        // The failure message lists every row so it shows what was there instead.
        throw new AssertionError(start + " not in " + rows);
    }

    static View row(Fragment f, String start) {
        return list(f).getAdapter().getView(position(f, start), null, list(f));
    }

    /** Taps the row and follows to the screen it starts. */
    static Activity openRow(Activity main, Fragment f, String start) throws Exception {
        int at = position(f, start);
        // Position and id are both given the adapter position, so a listener reading either gets
        // the same value.
        list(f).performItemClick(row(f, start), at, at);
        // Follows the activity the tap started from main; the idle lets the new screen load its
        // content.
        Activity next = AppDriver.follow(main);
        AppDriver.idle(1000);
        return next;
    }

    /** Taps the shown row, which opens its menu; returns the menu's entries. */
    static List<String> contextMenu(Fragment f, int row) {
        int at = row + list(f).getHeaderViewsCount();
        // getChildAt counts only laid-out children from the first visible position, so this waits
        // until the row is on screen.
        until(() -> list(f).getChildAt(at - list(f).getFirstVisiblePosition()) != null);
        list(f).performItemClick(list(f).getChildAt(at - list(f).getFirstVisiblePosition()), at, at);
        AppDriver.idle(300);
        // The menu is read from the most recent alert dialog, which must be the one the tap
        // opened.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            out.add(items.getAdapter().getItem(i).toString());
        }
        return out;
    }

    static void pick(Fragment f, int row, String entry) {
        // Opens the menu through contextMenu, then taps the entry at the same index in the
        // dialog's list.
        int i = contextMenu(f, row).indexOf(entry);
        assertTrue(entry, i >= 0);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        AppDriver.idle(1000);
    }

    static void touch(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y is a down, the last an up and any between are moves, each 10 ms after
            // the previous one at x 50; two values, as tapLink gives, make a tap, and 10, 60, 400,
            // 400 make a downward drag.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 50, ys[i], 0));
        }
    }

    /** Taps the post's text where the engine finds the link. */
    static void tapLink(WebView post, String url) {
        // The hit test result is set before the touch, so the view's handler sees an anchor with
        // this URL wherever the tap lands.
        shadowOf(post).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        touch(post, 10, 10);
        AppDriver.idle(500);
    }

    /** Runs the services the app asked to start, in order, as the system would. */
    static void runStartedServices() throws Exception {
        Intent intent;
        // A service run here may start further services, which the loop also picks up; it stops
        // once the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // Each service is created and given one start command with start id 1, and is left
            // undestroyed.
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        AppDriver.idle(1000);
    }

    /** The user posts a text on the first own blog; returns the post's id. */
    static String serverPost(String account, String form) throws Exception {
        serverCall(account, "POST", "text", form);
        // Takes the feedId of the post at index 0 of the list kept for the account's name before
        // the @ as the one just posted.
        return AppDriver.server().getPosts(account.replaceAll("@.*", "")).get(0).get("feedId").toString();
    }
}
