/*
 * Drives the app's start-up and background jobs end to end under Robolectric, against one stub
 * server that is shared by every test. Each test seeds preferences or server state and launches
 * through AppDriver. It then waits with until or idle for background threads, and checks
 * preferences, files, dialogs and the requests the server recorded. Tests that change the server's
 * constants or template restore them in finally blocks, so later tests see the defaults. The
 * helpers replay what a fresh process or the system would do: they rerun the start-up thread with
 * its static state reset, and they start the unread-poll service by hand.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.serverCall;
import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.activity.FeedDetailActivity;
import com.wellaza.android.activity.MainActivity;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.InboxFragment;
import com.wellaza.android.fragment.LoginFragment;
import com.wellaza.android.service.MusicPlayService;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.task.InitStartupModeThread;
import com.wellaza.android.widget.PullToRefreshListView;
import com.wellaza.stubs.server.WellazaServer;

import java.io.File;
import java.io.InputStream;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarInputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9: the start-up and background jobs J01-J08, run from the launch on the local server. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
    /**
     * Account paired with the password secret1 wherever a test needs a stored log-in.
     */
    private static final String DEMO = "demo@wellaza.example";

    /**
     * Taken when the test instance is built, so each test works on the application Robolectric
     * made for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The server runs before the application is made, so its start-up threads reach it too. */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    // J01: LaunchTest covers first open and a stored log-in; a newer installed version goes home as well.
    @Test
    public void newerInstalledVersionLandsOnMainScreen() throws Exception {
        AppDriver.storeLogin(DEMO, "secret1");
        // A version_code of 19, below the running build's 20, makes the launch see a newer
        // installed version; with a log-in it must still reach MainFragmentActivity.
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit().putInt("version_code", 19).commit();
        assertEquals(MainFragmentActivity.class, AppDriver.start().getClass());
    }

    // J02
    @Test
    public void deviceIdIsRegisteredAndSentWithEveryCall() throws Exception {
        // Run directly so device registration and the version bookkeeping finish before the
        // checks.
        startupThread();
        String device = Preferences.fromContext(app).getCustomDeviceId();
        assertTrue(device.startsWith("d"));
        // After the thread runs, the stored post version equals the running build's version code,
        // 20.
        assertEquals(20, Preferences.fromContext(app).getPostVersionCode());
        AppDriver.storeLogin(DEMO, "secret1");
        AppDriver.start();
        // Every listed endpoint must have received the same id in its device parameter, which
        // shows the id goes with each call.
        for (String path : new String[] {"constants", "timeline", "blog/list"}) {
            assertEquals(path, device, AppDriver.server().getReceived("/android/8/" + path).get("device").get(0));
        }
    }

    @Test
    public void upgradeClearsTheSession() throws Exception {
        AppDriver.storeLogin(DEMO, "secret1");
        // A stored post version of 19 against the build's 20 makes the thread treat the start as
        // an upgrade: the token is cleared and the device report carries flag 2.
        Preferences.fromContext(app).setPostVersionCode(19);
        startupThread();
        assertTrue(TextUtils.isEmpty(Preferences.fromContext(app).getOAuthToken()));
        assertTrue(AppDriver.server().getReceived("/android/8/device").get("other").get(0).contains("\"flag\":2"));
        // With no token, the launch lands on MainActivity showing LoginFragment.
        Activity landed = AppDriver.start();
        assertEquals(MainActivity.class, landed.getClass());
        assertNotNull(AppDriver.fragment(landed, LoginFragment.class));

        // offline at the first start after an upgrade: the log-in made then survives the next start
        Preferences.fromContext(app).setPostVersionCode(19);
        // The upgrade run fails while offline; the token stored afterwards must survive the next
        // run of the thread.
        AppDriver.offline(this::startupThread);
        AppDriver.storeLogin(DEMO, "secret1");
        startupThread();
        assertFalse(TextUtils.isEmpty(Preferences.fromContext(app).getOAuthToken()));
    }

    // J03
    @Test
    public void updateIsOfferedIgnoredAndForced() throws Exception {
        WellazaServer server = AppDriver.server();
        // External storage is reported mounted before the update flow runs; the running client is
        // 2.0.0 and 2.1.0 is announced with an empty second argument, so the offer can be ignored.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setConstants("2.1.0", "");
        try {
            AppDriver.start();
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(offer.isShowing());
            assertEquals(app.getString(R.string.ignore_update), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            // Ignoring records 2.1.0, so the next start opens no dialog: the latest dialog is
            // still the same object.
            offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppDriver.idle(100);
            assertEquals("2.1.0", UserPreferences.fromContext(app).getLastIgnoreUpdateVersion());
            AppDriver.start();
            assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());

            // The second argument 2.0.0 turns the offer into the forced dialog checked below.
            server.setConstants("2.1.0", "2.0.0");
            AppDriver.storeLogin(DEMO, "secret1");
            // a download that fails starts no installer and keeps the log-in
            Activity failed = AppDriver.start();
            AppDriver.offline(() -> {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
                until(() -> !progress.isShowing());
            });
            // A failed download must start no activity and must leave the token in place.
            assertNull(shadowOf(failed).getNextStartedActivity());
            assertFalse(TextUtils.isEmpty(Preferences.fromContext(app).getOAuthToken()));
            Activity main = AppDriver.start();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertNotSame(offer, forced);
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(app.getString(R.string.logout), forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A one-element array lets the lambda hand the started intent out to the test.
            Intent[] install = new Intent[1];
            until(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
            // The install intent must carry the package-archive MIME type and point to a non-empty
            // downloaded file.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertTrue(new File(install[0].getData().getPath()).length() > 0);
            AppDriver.idle(300);
            // After the installer starts, the log-in is cleared and the main screen is finishing.
            assertTrue(TextUtils.isEmpty(Preferences.fromContext(app).getOAuthToken()));
            assertTrue(main.isFinishing());

            // a newer version with a two-digit part is offered as well
            server.setConstants("10.0.0", "");
            AppDriver.start();
            AlertDialog newer = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(newer.isShowing());
            assertEquals(app.getString(R.string.ignore_update), newer.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        } finally {
            // Restores the default constants even when an assertion fails, because the server is
            // shared.
            server.setConstants("2.0.0", "");
        }
    }

    // J04
    @Test
    public void detailTemplateIsRefreshedAndUsed() throws Exception {
        WellazaServer server = AppDriver.server();
        File ft = app.getFileStreamPath("ft");
        // A template without the content placeholder is served, and it must be rejected: ft stays
        // unwritten and the in-memory template keeps <{content}>.
        server.setTemplate("<html><body>no placeholder</body></html>");
        try {
            // The count is taken before the start, so the wait ends only on a request made by this
            // launch.
            int asked = count(server, "/android/v_1/desc_template");
            AppDriver.start();
            until(() -> count(server, "/android/v_1/desc_template") > asked);
            AppDriver.idle(300);
            assertFalse(ft.exists());
            assertTrue(WellaZaApplication.feedTemplate.contains("<{content}>"));
        } finally {
            // Null gives the server back its own template.
            server.setTemplate(null);
        }
        AppDriver.start();
        // Waits for ft's modification time to reach the value this test expects once the served
        // template has been saved.
        until(() -> ft.lastModified() == 1717200000000L);
        String template = new String(Files.readAllBytes(ft.toPath()), StandardCharsets.UTF_8);
        assertTrue(template.contains("font-family:sans-serif"));
        assertEquals(template, WellaZaApplication.feedTemplate);

        String title = "Template " + System.nanoTime();
        // A title made unique by nanoTime posts a fresh text entry with URL-encoded HTML content;
        // the test expects that entry in the first data row.
        serverCall(DEMO, "POST", "text", "blogUrl=demo&title=" + title.replace(' ', '+') + "&content=%3Cp%3Eja-body%3C%2Fp%3E");
        AppDriver.storeLogin(DEMO, "secret1");
        Activity main = AppDriver.start();
        ListView list = (ListView) ((PullToRefreshListView) AppDriver.fragment(main, FeedListFragment.class).getView()
                .findViewById(R.id.feeds_listview)).getRefreshableView();
        // Header views come first in the list, so the first data row's position equals the header
        // count.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Activity detail = AppDriver.follow(main);
        assertEquals(FeedDetailActivity.class, detail.getClass());
        AppDriver.idle(1000);
        // The visible WebView's last loaded data must be the saved template filled with the post's
        // body.
        String shown = shadowOf(webView(detail.getWindow().getDecorView())).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("font-family:sans-serif") && shown.contains("ja-body"));
    }

    // J05
    @Test
    public void musicParserIsInstalledFromTheAppAndTheServer() throws Exception {
        File jar = app.getFileStreamPath("dd.jar");
        // the flag alone could come from a receiver of an earlier test's application (one LocalBroadcastManager)
        long bundled = readAll(app.getResources().openRawResource(R.raw.reflect)).length;
        until(() -> UserPreferences.fromContext(app).getMusicSourceFlag() == 5 && jar.length() == bundled);
        assertTrue(hasParser(jar));

        // a song that the parser finds no link for: the next start fetches the served parser
        Intent play = new Intent("com.wellaza.action.MUSIC_PLAY").putExtra("songid", 4004);
        // Song 4004 gives the parser no link, which must drop the music source flag to 0.
        Robolectric.buildService(MusicPlayService.class, play).create().startCommand(0, 1);
        until(() -> UserPreferences.fromContext(app).getMusicSourceFlag() == 0);
        // Terminating and recreating the application reruns its start-up work; this time the
        // parser jar is fetched from the server and must match its size.
        app.onTerminate();
        app.onCreate();
        long served = readAll(new URL(AppDriver.server().getBaseUrl() + "/android/v_1/MusicParse.jar").openStream()).length;
        until(() -> UserPreferences.fromContext(app).getMusicSourceFlag() == 5 && jar.length() == served);
        assertTrue(hasParser(jar));
    }

    // J06
    @Test
    public void crashReportIsUploadedThenHandedOn() throws Exception {
        List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();
        // on a device the platform's handler comes next
        Field next = WellaZaApplication.class.getDeclaredField("defaultHandler");
        next.setAccessible(true);
        next.set(app, (UncaughtExceptionHandler) (t, e) -> handedOn.add(e));
        String cause = "ja-crash-" + System.nanoTime();
        // The message is made unique by nanoTime so that the report can be picked out among
        // reports left by earlier tests.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException(cause);
        });
        crash.start();
        // Waits up to ten seconds for the thread to die before checking what was handed on.
        crash.join(10000);
        assertEquals(cause, handedOn.get(0).getMessage());
        until(() -> report(cause) != null);
        String report = report(cause);
        // The report must name the exception class and contain the device section and client
        // version 2.0.0, matched with full-width colons.
        assertTrue(report, report.contains("IllegalStateException") && report.contains("[device：")
                && report.contains("client：2.0.0"));
    }

    // J07
    @Test
    public void unreadLettersShowAsNotificationAndBar() throws Exception {
        // A fresh account per run keeps letters from earlier runs out; its blog name is the part
        // before @, which the letter from another account addresses.
        String account = "ja" + System.nanoTime() + "@wellaza.example";
        serverCall(null, "POST", "register/email", "account=" + account + "&password=secret1");
        String blog = account.replaceAll("@.*", "");
        serverCall("alice@wellaza.example", "POST", "inbox/letter", "receiveBlogUrl=" + blog + "&content=Hello+there");
        AppDriver.storeLogin(account, "secret1");
        Activity main = AppDriver.start();
        poll();
        FeedListFragment feed = AppDriver.fragment(main, FeedListFragment.class);
        // Both the in-app bar and the system notification must show this text, which names the
        // sender.
        String text = "Alice Travels 给你发了新私信";
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.notification_bar).getVisibility());
        assertEquals(text, ((TextView) feed.getView().findViewById(R.id.notification_text)).getText().toString());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(text, shadowOf(shown.get(0)).getContentText().toString());

        // with private-letter notices off, a second letter updates only the bar
        Preferences.fromContext(app).setDmNoticeEnabled(false);
        // Cancelling first means an empty list proves that the second letter posted no
        // notification.
        notifications.cancelAll();
        serverCall("bob@wellaza.example", "POST", "inbox/letter", "receiveBlogUrl=" + blog + "&content=Me+too");
        poll();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.notification_bar).getVisibility());

        // Tapping the bar must bring the inbox fragment into view.
        feed.getView().findViewById(R.id.notification_bar).performClick();
        AppDriver.idle(1000);
        assertTrue(AppDriver.fragment(main, InboxFragment.class).isVisible());
    }

    // J08
    @Test
    public void expiredTokenIsRefreshedAndTheFeedStillLoads() throws Exception {
        AppDriver.storeLogin(DEMO, "secret1");
        String before = Preferences.fromContext(app).getOAuthToken();
        // Expired tokens on the server force a refresh during the launch; the stored token must
        // change and the list must hold rows beyond its headers and footers.
        AppDriver.server().expireTokens();
        Activity main = AppDriver.start();
        assertEquals(MainFragmentActivity.class, main.getClass());
        assertNotEquals(before, Preferences.fromContext(app).getOAuthToken());
        ListView list = (ListView) ((PullToRefreshListView) AppDriver.fragment(main, FeedListFragment.class).getView()
                .findViewById(R.id.feeds_listview)).getRefreshableView();
        assertTrue(list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void refusedTokenEndsOnTheLoginScreen() throws Exception {
        // A token the server refuses is stored along with the saved app version. The launch still
        // routes to the main screen on that token, and the refusal then clears it and leads to the
        // log-in screen.
        Preferences.fromContext(app).setOAuthToken("{\"access_token\":\"gone\",\"token_type\":\"bearer\",\"refresh_token\":\"gone\"}");
        UserPreferences.fromContext(app).saveAppVersion();
        Activity main = AppDriver.start();
        assertEquals(MainFragmentActivity.class, main.getClass());
        until(() -> TextUtils.isEmpty(Preferences.fromContext(app).getOAuthToken()));
        Activity login = AppDriver.follow(main);
        assertEquals(MainActivity.class, login.getClass());
        assertNotNull(AppDriver.fragment(login, LoginFragment.class));
    }

    // ---- helpers ----

    /** Runs the start-up thread as a new process of the app does (its saved state is per process). */
    private void startupThread() {
        // Zeroing both static version codes mimics a new process, because the thread keeps them in
        // statics; calling run on the test thread means it finishes before this method returns.
        InitStartupModeThread.savedVersionCode = 0;
        InitStartupModeThread.currentVersionCode = 0;
        new InitStartupModeThread(app).run();
    }

    /** Runs the unread poll that the main screen asked to start, as the system would. */
    private void poll() throws Exception {
        Intent intent;
        // Pops started services until the one for WellaZaService appears, skipping others; the
        // loop condition does all the work.
        while ((intent = shadowOf(app).getNextStartedService()) != null
                && !WellaZaService.class.getName().equals(intent.getComponent().getClassName())) {
        }
        // If the main screen started no such service, an explicit intent still lets the poll run.
        if (intent == null) {
            intent = new Intent(app, WellaZaService.class);
        }
        // Counting unread requests first lets the wait end only on a request from this poll; idle
        // then lets the result reach the UI.
        int posted = count(AppDriver.server(), "/android/8/notice/unread");
        Robolectric.buildService(WellaZaService.class, intent).create().startCommand(0, 1);
        until(() -> count(AppDriver.server(), "/android/8/notice/unread") > posted);
        AppDriver.idle(1000);
    }

    /**
     * Returns the first crash report that contains the cause, or null, which until keeps polling
     * on.
     */
    private static String report(String cause) {
        for (String r : AppDriver.server().getCrashReports()) {
            if (r.contains(cause)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Counts recorded GET lines that start with the path, so a query string or a longer path with
     * the same prefix also counts.
     */
    private static int count(WellazaServer server, String path) {
        int n = 0;
        for (String request : server.getRequests()) {
            n += request.startsWith("GET " + path) ? 1 : 0;
        }
        return n;
    }

    /**
     * True once the jar holds the XiaMi class entry; entries are read one by one until a match or
     * the end.
     */
    private static boolean hasParser(File jar) throws Exception {
        try (JarInputStream in = new JarInputStream(Files.newInputStream(jar.toPath()))) {
            for (java.util.jar.JarEntry e; (e = in.getNextJarEntry()) != null; ) {
                if (e.getName().equals("com/wellaza/reflect/XiaMi.class")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies in 8192-byte chunks until read returns no more bytes, and closes the stream even when
     * reading throws.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Depth-first search in child order for the first visible WebView, or null; a hidden WebView
     * is skipped but its children are still searched.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView && v.getVisibility() == View.VISIBLE) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
