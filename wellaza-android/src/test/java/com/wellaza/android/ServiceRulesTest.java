/*
 * Drives the app against the local stub server under Robolectric to check three rules. First,
 * BlogStore saves the default blog, the blog list, unread counts and notices, so that a second
 * BlogStore built on the same context reads the same values. Second, an ImageFetcher serves a
 * repeated image URL without another server request, which the test proves by counting matching
 * GETs in the server's request log. Third, the image-URL and content-URI helpers return null on
 * empty input. Each test starts the server through AppDriver before any API call, and the two
 * helpers at the end read a view's finished bitmap and count requests.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.imagecache.ImageCache;
import com.wellaza.android.imagecache.ImageCache.ImageCacheParams;
import com.wellaza.android.imagecache.ImageFetcher;
import com.wellaza.android.imagecache.ImageWorker;
import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.util.Utils;
import com.wellaza.stubs.server.WellazaServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/** Issue 6: the rules the service and imagecache packages hold, as the app runs them against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
    /**
     * The Robolectric application context, shared by every API client, store, fetcher and view
     * these tests build.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void blogStoreKeepsDefaultBlogAndUnreadCountsAcrossRestart() throws Exception {
        // The server must be up before the register and follow calls below; its returned handle is
        // not needed in this test.
        AppDriver.server();
        // Someone new follows demo's blog, which leaves demo an unread message.
        String fan = "fan" + System.nanoTime() + "@wellaza.example";
        RequestParams signUp = new RequestParams();
        signUp.put("account", fan);
        signUp.put("password", "secret1");
        ApiHttpClient.getInstance(app).post(ApiUrlHelper.buildUrl("register/email", false, true), signUp);
        // The follow below is sent as whichever login is stored, so the fan's login is stored
        // right after the fan is registered.
        AppDriver.storeLogin(fan, "secret1");
        RequestParams follow = new RequestParams();
        follow.put("blogUrl", "demo");
        follow.put("isFollow", "true");
        assertTrue(ApiResponseHelper.isSuccessful(ApiHttpClient.getInstance(app)
                .post(ApiUrlHelper.buildUrl("blog/follow", false, true), follow)));

        // Switching the stored login to demo before start makes the app load demo's blogs and
        // notices.
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        AppDriver.start();
        BlogStore store = BlogStore.getInstance(app);
        // The wait for two blogs matches the count asserted on the restarted store below.
        until(() -> store.getBlogList().size() == 2);
        // Starting the app only queues the notice service; the test takes that intent and runs one
        // startCommand by hand so the unread info gets fetched.
        Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WellaZaService.class.getName(), poll.getComponent().getClassName());
        Robolectric.buildService(WellaZaService.class, poll).create().startCommand(0, 1);
        until(() -> store.getUnReadMessageInfo("demo") != null);
        int unread = store.getUnReadMessageInfo("demo").getUnreadCount();
        assertTrue(unread > 0);

        // This store is built directly rather than through getInstance, so it can only hold what
        // the first store saved; each assert below checks one value that must survive the restart.
        BlogStore restarted = new BlogStore(app);
        assertEquals("demo", restarted.getDefaultBlog().getUrl());
        assertTrue(restarted.getDefaultBlog().isDefault());
        assertEquals(2, restarted.getBlogList().size());
        UnReadInfo kept = restarted.getUnReadMessageInfo("demo");
        assertEquals(unread, kept.getUnreadCount());
        assertEquals(store.getNotices().size(), restarted.getNotices().size());
    }

    @Test
    public void imageCacheServesRepeatsWithoutTheServer() {
        WellazaServer server = AppDriver.server();
        ImageFetcher fetcher = new ImageFetcher(app, 480, 800);
        fetcher.setImageCache(ImageCache.getInstance(app, new ImageCacheParams("images")));
        fetcher.setImageFadeIn(false);
        String id = "tc" + System.nanoTime();
        String url = Utils.getImageUrl(id, 200, 300);

        ImageView first = new ImageView(app);
        fetcher.loadImage(url, first);
        until(() -> bitmap(first) != null);
        // The 200 by 300 request appears in the server log under path segment 199, and the 100 by
        // 150 one below under 99, so each size is counted on its own; a count of exactly one means
        // the first load reached the server once.
        assertEquals(1, hits(server, "/dynamic/" + id + "/199/0/"));

        ImageView again = new ImageView(app);
        fetcher.loadImage(url, again);
        // There is no wait here: assertSame requires the identical Bitmap object to be on the
        // second view at once, not a newly decoded copy.
        assertSame(bitmap(first), bitmap(again));
        ImageView fromDisk = new ImageView(app);
        // This fetcher has no ImageCache set, yet the hit count must still be 1 after its load, so
        // the repeat is served without asking the server.
        ImageFetcher noMemoryCache = new ImageFetcher(app, 480, 800);
        noMemoryCache.setImageFadeIn(false);
        noMemoryCache.loadImage(url, fromDisk);
        until(() -> bitmap(fromDisk) != null);
        assertEquals(1, hits(server, "/dynamic/" + id + "/199/0/"));

        ImageView smaller = new ImageView(app);
        // A smaller size of the same id is a different URL, so it must be fetched exactly once on
        // its own.
        fetcher.loadImage(Utils.getImageUrl(id, 100, 150), smaller);
        until(() -> bitmap(smaller) != null);
        assertEquals(1, hits(server, "/dynamic/" + id + "/99/0/"));
    }

    @Test
    public void imageHelpersTakeEmptyInput() {
        assertNull(Utils.getImageUrl2("", 100, 200));
        assertNull(Utils.getImageUrl3("", 100, 200));
        Uri picked = Uri.parse("content://media/external/images/media/7");
        RoboCursor noRows = new RoboCursor();
        noRows.setColumnNames(Arrays.asList("_data"));
        noRows.setResults(new Object[0][]);
        shadowOf(app.getContentResolver()).setCursor(picked, noRows);
        assertNull(Utils.getRealPathFromUri(picked));
    }

    /**
     * Returns null while a load is still pending, because the AsyncDrawable placeholder is also a
     * BitmapDrawable and has to be excluded explicitly.
     */
    private static Bitmap bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && !(d instanceof ImageWorker.AsyncDrawable)
                ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Counts entries equal to "GET " plus the path; a request with a query string or with another
     * method does not match.
     */
    private static int hits(WellazaServer server, String path) {
        int n = 0;
        for (String request : server.getRequests()) {
            n += request.equals("GET " + path) ? 1 : 0;
        }
        return n;
    }
}
