/*
 * Checks the two ways a launch can land, on login without a stored account and on the home feed
 * with one. It also checks that every layout resource inflates. It talks to the local test server
 * through AppDriver. The feed test also checks two widget rules on the live screen: the list takes
 * an empty view without hanging, and the main page does not scroll once scrolling is turned off.
 */
package com.wellaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.wellaza.android.activity.MainActivity;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.activity.SplashActivity;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.LoginFragment;
import com.wellaza.android.widget.PullToRefreshListView;
import com.wellaza.android.widget.ScrollableLinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (issue 8): both ways the launch lands, and every layout of the app inflates. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The server runs before the application is made, so its start-up threads reach it too. */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void firstOpenLandsOnLogin() throws Exception {
        // Nothing is stored in this test, so the launch shows the login fragment.
        Activity landed = AppDriver.start();
        assertEquals(MainActivity.class, landed.getClass());
        assertTrue(AppDriver.fragment(landed, LoginFragment.class).isVisible());
    }

    @Test
    public void storedLoginLandsOnHomeFeed() throws Exception {
        // nanoTime makes the title unique among posts already on the shared server; spaces become
        // "+" for the form-encoded body.
        String title = "Launch " + System.nanoTime();
        AppDriver.serverCall("demo@wellaza.example", "POST", "text", "blogUrl=demo&title=" + title.replace(' ', '+')
                + "&content=Fresh+on+the+server");
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        Activity landed = AppDriver.start();
        assertEquals(MainFragmentActivity.class, landed.getClass());
        assertTrue(AppDriver.fragment(landed, FeedListFragment.class).isVisible());
        // the newest post of the home timeline, from the local server
        String screen = AppDriver.describe(landed);
        assertTrue(screen, screen.contains(title) && screen.contains("Demo's Notebook"));
        // the feed's list takes an empty view (on its own thread, which would not come back if it hung)
        ListView rows = (ListView) ((PullToRefreshListView) landed.findViewById(R.id.feeds_listview)).getRefreshableView();
        View empty = new View(landed);
        // The call runs on a daemon thread joined for at most 5 s, so a hang fails the assert
        // below instead of blocking the run, and never keeps the JVM alive.
        Thread set = new Thread(() -> rows.setEmptyView(empty));
        set.setDaemon(true);
        set.start();
        set.join(5000);
        assertEquals(empty, rows.getEmptyView());
        // with scrolling turned off the main page stays where it is
        ScrollableLinearLayout pages = (ScrollableLinearLayout) landed.findViewById(R.id.main);
        // The first computeScroll settles any scroll in flight, so at is the resting position.
        pages.computeScroll();
        int at = pages.getScrollX();
        pages.setScrollable(false);
        pages.scrollTo(0, 0);
        pages.computeScroll();
        assertEquals(at, pages.getScrollX());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failed = new ArrayList<String>();
        // Every public field of R.layout is a layout id; each is inflated into a fresh FrameLayout
        // and attached.
        for (Field field : R.layout.class.getFields()) {
            try {
                FrameLayout parent = new FrameLayout(activity);
                inflater.inflate(field.getInt(null), parent, true);
                assertNotNull(parent.getChildAt(0));
            } catch (Throwable e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
