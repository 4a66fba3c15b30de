/*
 * Drives the app's account screens end to end under Robolectric against the local stub server that
 * AppDriver supplies. It covers logging in by e-mail, Weibo and QZone, registering by e-mail,
 * phone and web page, the two onboarding steps, logging out and leaving the main screen. The
 * static helpers find views by resource-id name, tap them and let the app settle with
 * AppDriver.idle. They check outcomes through the stored "oauth_token" preference and through
 * direct HTTP calls to the same server. Many tests first note the server's request count and later
 * look only at requests made after that mark, so calls made while the app starts are left out.
 */
package com.wellaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.activity.MainActivity;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.activity.WebViewActivity;
import com.wellaza.android.fragment.ConnectWebViewFragment;
import com.wellaza.android.fragment.BlogRecommendFragment;
import com.wellaza.android.fragment.HotTagFragment;
import com.wellaza.android.fragment.LoginFragment;
import com.wellaza.android.fragment.RegisterFragment;
import com.wellaza.android.fragment.RegisterPhoneValidateFragment;
import com.wellaza.android.fragment.SettingFragment;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.model.TagInfo;
import com.wellaza.android.service.BlogStore;
import com.weibo.net.Weibo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs J09-J18: log in, connect log-ins, registration, onboarding, log out, leave. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The id name is turned into a resource id at run time; an unknown name gives id 0, which
     * finds no view.
     */
    static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    /**
     * The null check runs first, so a missing view fails with the activity's description rather
     * than a NullPointerException. performClick must report that a click listener ran.
     */
    static void click(Activity a, String id) {
        assertNotNull(AppDriver.describe(a), view(a, id));
        assertTrue(id, view(a, id).performClick());
        AppDriver.idle(300);
    }

    /**
     * The raw stored token, or null when no session is kept; the tests use null to mean "logged
     * out".
     */
    static String token() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("oauth_token", null);
    }

    /** Types the account and password on the login screen, taps "Log in" and waits for the answer. */
    static Activity logIn(Activity login, String account, String password) throws Exception {
        type(login, "login_account", account);
        type(login, "login_password", password);
        click(login, "submit_login");
        // On top of the 300 ms in click, this leaves time for the token request to be answered
        // before the next started activity is looked for.
        AppDriver.idle(1500);
        return AppDriver.follow(login);
    }

    /** The text of the view with the given id in the newest dialog. */
    static String dialogText(String id) {
        // Reads the newest dialog, so it must be called right after the action that shows the
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(d.getContext().getResources().getIdentifier(id, "id",
                RuntimeEnvironment.getApplication().getPackageName()))).getText().toString();
    }

    static void click(View v) {
        assertTrue(v.performClick());
        AppDriver.idle(300);
    }

    /**
     * performItemClick needs a row view, so a fresh one is built from the adapter. The position is
     * the list's own, headers included, which is why callers add getHeaderViewsCount.
     */
    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppDriver.idle(100);
    }

    /** The HTTP status of an API path on the local server with the given access token. */
    static int status(String path, String access) throws Exception {
        // Only the response code is read, so a refused call shows up as a number such as 401
        // rather than as an exception.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().getBaseUrl() + "/android/8/" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + access);
        return c.getResponseCode();
    }

    /** The body of an API path on the local server, asked with the stored log-in. */
    static String api(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().getBaseUrl() + "/android/8/" + path).openConnection();
        // Uses the access token of the session the app stored, so the server answers as the
        // logged-in user.
        c.setRequestProperty("Authorization", "Bearer " + OAuthToken.parse(token()).getAccess_token());
        return read(c);
    }

    static List<String> blogUrls(String json) {
        List<String> urls = new ArrayList<String>();
        // Captures each "cname" string value in the order it appears, up to the next quote. For
        // example, [{"cname":"alice"},{"cname":"x"}] gives [alice, x]; get(0) in the tests is
        // therefore the first blog listed.
        Matcher m = Pattern.compile("\"cname\":\"([^\"]*)\"").matcher(json);
        while (m.find()) {
            urls.add(m.group(1));
        }
        return urls;
    }

    /** Asks the local server for a page the WebView would load (GET, or POST with a form body), redirects not followed. */
    static HttpURLConnection browse(String url, String form) throws Exception {
        // Swaps the scheme and host, up to the first slash or question mark, for the local
        // server's base URL, so the path and query the app built are kept.
        URL local = new URL(url.replaceFirst("^https?://[^/?]+", AppDriver.server().getBaseUrl()));
        HttpURLConnection c = (HttpURLConnection) local.openConnection();
        // The test reads the Location header itself and hands it to the WebView client, standing
        // in for the browser following the redirect.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            // Writing to the output stream turns the request into a POST with the form as its
            // body.
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        return c;
    }

    static String read(HttpURLConnection c) throws Exception {
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body a single token. An empty body makes next()
            // throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }

    static int count(List<String> requests, String path) {
        int n = 0;
        for (String r : requests) {
            // Counts request lines whose path is exactly the given one, either followed by a query
            // or at the end. With "/oauth/token", both "POST /oauth/token" and "GET
            // /oauth/token?grant_type=x" count, but "/oauth/tokens" does not.
            n += r.contains(" " + path + "?") || r.endsWith(" " + path) ? 1 : 0;
        }
        return n;
    }

    /** The token calls among the server's requests since the given count: POSTs, nothing secret in their URLs. */
    static void assertTokenCallsArePosts(int since) {
        List<String> requests = AppDriver.server().getRequests();
        int calls = 0;
        // Only requests after the mark are checked, so calls made before the action under test are
        // ignored.
        for (String r : requests.subList(since, requests.size())) {
            if (r.contains(" /oauth/token")) {
                calls++;
                // Each token call must be a POST, and its request line must carry no secret, user
                // name or access token.
                assertTrue(r, r.startsWith("POST ") && !r.contains("secret") && !r.contains("username") && !r.contains("access_token"));
            }
        }
        // At least one token call is required, so the check cannot pass when no call was made.
        assertTrue(calls > 0);
    }

    /** From the login screen: "another account", Sina Weibo as an account the server doesn't know; lands on the register form. */
    static RegisterFragment connectUnknownWeibo(Activity login, String weiboAccount) {
        // The Weibo account is chosen before the connect button is tapped; the connect flow then
        // carries that account to the server.
        Weibo.signInAs(weiboAccount);
        click(login, "link_line3");
        click(login, "button_connect_sina");
        AppDriver.idle(1500);
        // The register form only appears when the server knew no user for the Weibo account.
        RegisterFragment form = AppDriver.fragment(login, RegisterFragment.class);
        assertNotNull(AppDriver.describe(login), form);
        return form;
    }

    /** A new user registered with e-mail in the native form; returns the activity showing the onboarding. */
    static Activity registerByEmail() throws Exception {
        Activity login = AppDriver.start();
        // The nanoTime suffix gives a name that no earlier test has linked or registered.
        String stranger = "w" + System.nanoTime();
        connectUnknownWeibo(login, stranger);
        type(login, "account", stranger + "@mail.example");
        type(login, "password", "secret12");
        // The "confirm" field is filled with the blog name, not with the password again.
        type(login, "confirm", "Blog of " + stranger);
        click(login, "submit_button");
        AppDriver.idle(2000);
        // The recommended-blogs fragment is the first onboarding step, so it showing means
        // registration went through.
        assertNotNull(AppDriver.describe(login), AppDriver.fragment(login, BlogRecommendFragment.class));
        return login;
    }

    @Test
    public void j09LogInWithEmailLandsOnMainScreen() throws Exception {
        Activity login = AppDriver.start();
        assertNotNull(AppDriver.fragment(login, LoginFragment.class));
        // The mark is taken after start-up, so only this log-in's token calls are checked.
        int since = AppDriver.server().getRequests().size();
        Activity main = logIn(login, "demo@wellaza.example", "secret1");
        assertTrue(AppDriver.describe(main), main instanceof MainFragmentActivity);
        // The login activity finishes once the main screen is started.
        assertTrue(login.isFinishing());
        // The stored value is the token response itself, so it has an access_token field.
        assertTrue(token(), token().contains("access_token"));
        assertTokenCallsArePosts(since);
    }

    @Test
    public void j09WrongPasswordShowsErrorAndBadAccountIsRefused() throws Exception {
        Activity login = AppDriver.start();
        // assertSame shows that no new screen followed the failed log-in.
        assertSame(login, logIn(login, "13800000000", "wrong-password"));
        assertEquals(login.getString(R.string.service_error_password_wrong), dialogText("custom_dialog_text_content"));
        // A wrong password must leave no session behind.
        assertNull(token());

        // Marks the token calls made so far. The two bad inputs below must be refused on the
        // device, so this number must not change.
        int asked = count(AppDriver.server().getRequests(), "/oauth/token");
        type(login, "login_account", "");
        type(login, "login_password", "secret1");
        click(login, "submit_login");
        // The expected toast texts are fetched by resource id, so the test follows the app's
        // strings.
        assertEquals(login.getString(2131296529), ShadowToast.getTextOfLatestToast());
        type(login, "login_account", "demo.wellaza.example");
        click(login, "submit_login");
        assertEquals(login.getString(2131296535), ShadowToast.getTextOfLatestToast());
        AppDriver.idle(500);
        // With no new token call, both refusals happened before any network request.
        assertEquals(asked, count(AppDriver.server().getRequests(), "/oauth/token"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void j10WeiboLogInOfUnknownAccountOpensRegisterFormLinkedOneLandsOnMain() throws Exception {
        Activity login = AppDriver.start();
        String stranger = "w" + System.nanoTime();
        RegisterFragment form = connectUnknownWeibo(login, stranger);
        // The form's arguments carry the connect data, so a later sign-up can link this Weibo
        // account.
        String params = form.getArguments().getString("connector_params");
        assertTrue(params, params.contains("sina") && params.contains(stranger));
        assertNull(token());
        // Back leaves the register form and returns to the login screen, whose connect button is
        // tapped again below.
        login.onBackPressed();
        AppDriver.idle(300);
        // "alice" is an account the server already links to a user, so this time the connect
        // should log in directly.
        Weibo.signInAs("alice");
        int since = AppDriver.server().getRequests().size();
        click(login, "button_connect_sina");
        AppDriver.idle(1500);
        Activity main = AppDriver.follow(login);
        assertTrue(AppDriver.describe(main), main instanceof MainFragmentActivity);
        // The first listed blog of the session is alice's, so the log-in belongs to the linked
        // user and not to the stranger.
        assertEquals("alice", blogUrls(api("blog/list")).get(0));
        assertTokenCallsArePosts(since);
    }

    @Test
    public void j11QzoneLogInThroughTheAuthorizePageLandsOnMain() throws Exception {
        Activity login = AppDriver.start();
        click(login, "link_line3");
        click(login, "button_connect_qzone");
        AppDriver.idle(1500);
        // the user leaves the page while the code is being exchanged: the exchange ends quietly
        ActivityController<WebViewActivity> left = Robolectric.buildActivity(WebViewActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        ConnectWebViewFragment connect = AppDriver.fragment(left.get(), ConnectWebViewFragment.class);
        WebView leftPage = (WebView) left.get().findViewById(R.id.fragment_web_view);
        // The authorize page is fetched without following redirects; its Location is the callback
        // URL that starts the code exchange.
        String callback = browse(shadowOf(leftPage).getLastLoadedUrl(), null).getHeaderField("Location");
        // Both the callback and the teardown run inside one block locked on the server object, so
        // they happen together ahead of any server work that takes the same lock.
        synchronized (AppDriver.server()) {
            shadowOf(leftPage).getWebViewClient().onPageStarted(leftPage, callback, null);
            left.pause().stop().destroy();
        }
        // fetchTask is private, so reflection is used to wait on the exchange task itself. get
        // blocks for up to 20 seconds, and its result must be null.
        Field task = ConnectWebViewFragment.class.getDeclaredField("fetchTask");
        task.setAccessible(true);
        assertNull(((AsyncTask) task.get(connect)).get(20, TimeUnit.SECONDS));
        click(login, "button_connect_qzone");
        AppDriver.idle(1500);
        // peek leaves the intent in place for follow, while the test keeps it to answer with the
        // result later.
        Intent asked = shadowOf(login).peekNextStartedActivity();
        Activity web = AppDriver.follow(login);
        assertTrue(web instanceof WebViewActivity);
        WebView page = (WebView) web.findViewById(R.id.fragment_web_view);
        // the browser's part: QZone's authorize page signs the user in and sends the WebView on to the callback
        HttpURLConnection authorize = browse(shadowOf(page).getLastLoadedUrl(), null);
        assertEquals(302, authorize.getResponseCode());
        shadowOf(page).getWebViewClient().onPageStarted(page, authorize.getHeaderField("Location"), null);
        AppDriver.idle(1500);
        // The callback alone must close the web screen with RESULT_OK.
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // Robolectric does not pass results from one activity to another by itself, so the web
        // screen's result is handed to the login activity here.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        AppDriver.idle(1500);
        Activity main = AppDriver.follow(login);
        assertTrue(AppDriver.describe(main), main instanceof MainFragmentActivity);
        // The QZone account used here maps to the user whose first blog is "bob".
        assertEquals("bob", blogUrls(api("blog/list")).get(0));
    }

    @Test
    public void j12RegisterThroughTheWebPageLogsInAndOpensOnboarding() throws Exception {
        Activity login = AppDriver.start();
        // link_line4 opens the sign-up web page inside the login activity's own WebView.
        click(login, "link_line4");
        WebView page = (WebView) login.findViewById(R.id.fragment_web_view);
        String account = "web" + System.nanoTime() + "@mail.example";
        // the browser's part: the page's form hands "user|pass" to the app's bridge and posts the sign-up
        HttpURLConnection form = browse(shadowOf(page).getLastLoadedUrl(), null);
        // The served form must call the app's bridge; otherwise the app would never get the
        // account and password.
        assertTrue(read(form).contains("registerModule.postData"));
        Object bridge = shadowOf(page).getJavascriptInterface("registerModule");
        // The bridge is found through the WebView's registered JavaScript interfaces.
        // setAccessible lets the test call it even if its class is not public.
        Method postData = bridge.getClass().getMethod("postData", String.class);
        postData.setAccessible(true);
        // The bridge takes account and password joined by "|", as the page's script would send
        // them.
        postData.invoke(bridge, account + "|secret12");
        HttpURLConnection sent = browse(shadowOf(page).getLastLoadedUrl(), "account=" + account + "&password=secret12&name=Web");
        // A successful sign-up answers with a redirect; its Location is the page the WebView would
        // open next.
        assertEquals(302, sent.getResponseCode());
        AppDriver.idle(100);
        // The mark comes after the form post, so only the app's own token calls are checked.
        int since = AppDriver.server().getRequests().size();
        shadowOf(page).getWebViewClient().onPageStarted(page, sent.getHeaderField("Location"), null);
        AppDriver.idle(1500);
        // The app logs the new user in from the bridged account and password and goes on to
        // onboarding.
        assertNotNull(AppDriver.describe(login), AppDriver.fragment(login, BlogRecommendFragment.class));
        assertTrue(api("blog/list").contains("\"Web\""));
        assertTokenCallsArePosts(since);
    }

    @Test
    public void j14RegisterWithPhoneAndSmsCode() throws Exception {
        Activity login = AppDriver.start();
        // For a non-negative nanoTime, the added number lies between 100000000 and 199999999,
        // always nine digits. For example, a remainder of 12345678 gives "139112345678".
        String phone = "139" + (System.nanoTime() % 100000000L + 100000000L);
        connectUnknownWeibo(login, "p" + phone);
        type(login, "account", phone);
        type(login, "password", "secret12");
        type(login, "confirm", "Phone blog");
        click(login, "submit_button");
        AppDriver.idle(1500);
        assertNotNull(AppDriver.describe(login), AppDriver.fragment(login, RegisterPhoneValidateFragment.class));
        // The hint masks the middle of the number. With "139112345678" it must contain
        // "139*****678".
        assertTrue(((TextView) view(login, "hint")).getText().toString().contains(phone.substring(0, 3) + "*****" + phone.substring(phone.length() - 3)));
        // The test asks the stub server for the code it generated; a null would mean no code was
        // ever sent.
        String code = AppDriver.server().getVerificationCode(phone);
        assertNotNull(code);
        int asked = count(AppDriver.server().getRequests(), "/android/8/register/mobile");
        // The "register" button on this screen sends the code again, which makes exactly one more
        // register/mobile request.
        click(login, "register");
        AppDriver.idle(1000);
        assertEquals(asked + 1, count(AppDriver.server().getRequests(), "/android/8/register/mobile"));
        assertEquals("The code was sent again.", ShadowToast.getTextOfLatestToast());
        // Types a six-digit code that surely differs from the real one: "111111" if the real code
        // is "000000", and "000000" otherwise.
        type(login, "phone_edit", code.equals("000000") ? "111111" : "000000");
        click(login, "verify_button");
        AppDriver.idle(1000);
        // The error is shown in a dialog fragment tagged "alertDialog", and the message is read
        // from its arguments.
        assertEquals("The verification code is wrong.", ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentByTag("alertDialog").getArguments().getString("message"));
        // A wrong code must not log the user in.
        assertNull(token());
        type(login, "phone_edit", code);
        click(login, "verify_button");
        AppDriver.idle(1500);
        assertNotNull(AppDriver.describe(login), AppDriver.fragment(login, BlogRecommendFragment.class));
        assertTrue(api("blog/list").contains("Phone blog"));
    }

    @Test
    public void j13RegisterWithEmailAfterFailedConnectOpensOnboarding() throws Exception {
        Activity login = AppDriver.start();
        String stranger = "w" + System.nanoTime();
        connectUnknownWeibo(login, stranger);
        type(login, "account", stranger + "@mail.example");
        // A five-character password with the blog name still empty keeps the submit button
        // disabled.
        type(login, "password", "12345");
        assertFalse(view(login, "submit_button").isEnabled());
        type(login, "confirm", "Stranger's blog");
        click(login, "submit_button");
        // Once the blog name is filled in, the button works, and the short password is refused
        // with a toast.
        assertEquals(login.getString(R.string.error_password_length), ShadowToast.getTextOfLatestToast());
        type(login, "password", "secret12");
        click(login, "submit_button");
        AppDriver.idle(2000);
        assertNotNull(AppDriver.describe(login), AppDriver.fragment(login, BlogRecommendFragment.class));
        assertTrue(token().contains("access_token"));
        assertTrue(api("blog/list").contains("Stranger's blog"));
        // the Weibo account is now linked to the new user
        URL connect = new URL(AppDriver.server().getBaseUrl() + "/oauth/token?grant_type=connect&target=sina&access_token=sina-sina_k-" + stranger + "-9");
        assertEquals(200, ((HttpURLConnection) connect.openConnection()).getResponseCode());
    }

    @Test
    public void j15OnboardingFollowsTwoRecommendedBlogs() throws Exception {
        Activity a = registerByEmail();
        BlogRecommendFragment recommend = AppDriver.fragment(a, BlogRecommendFragment.class);
        ListView list = (ListView) recommend.getView().findViewById(android.R.id.list);
        List<String> shown = new ArrayList<String>();
        // Starts after the header rows, so only blog items are collected, in their on-screen
        // order.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            shown.add(((BlogInfo) list.getAdapter().getItem(i)).getUrl());
        }
        assertTrue(shown.toString(), shown.size() >= 2);
        // The first two blog rows are tapped to follow them.
        clickRow(list, list.getHeaderViewsCount());
        clickRow(list, list.getHeaderViewsCount() + 1);
        // title_right_action leaves the blog step for the hot-tag step.
        click(a, "title_right_action");
        AppDriver.idle(1000);
        assertNotNull(AppDriver.describe(a), AppDriver.fragment(a, HotTagFragment.class));
        // Compared as sets, because the order of the server's following list is not checked.
        assertEquals(new HashSet<String>(shown.subList(0, 2)), new HashSet<String>(blogUrls(api("following"))));
    }

    @Test
    public void j16OnboardingWatchesTwoHotTagsThenOpensMain() throws Exception {
        Activity a = registerByEmail();
        click(a, "title_right_action");
        AppDriver.idle(1000);
        HotTagFragment hot = AppDriver.fragment(a, HotTagFragment.class);
        ListView list = (ListView) hot.getView().findViewById(android.R.id.list);
        int first = list.getHeaderViewsCount();
        // At least three tag rows are needed for the toggle sequence below.
        assertTrue(list.getAdapter().getCount() >= first + 3);
        String one = ((TagInfo) list.getAdapter().getItem(first)).getTag();
        String two = ((TagInfo) list.getAdapter().getItem(first + 2)).getTag();
        clickRow(list, first);
        clickRow(list, first + 1);
        // The second row is tapped twice, which selects it and then clears it again. Only the
        // first and third tags should end up watched.
        clickRow(list, first + 1);
        clickRow(list, first + 2);
        // Finishing the tag step ends onboarding and opens the main screen.
        click(a, "done_select_btn");
        AppDriver.idle(1000);
        assertTrue(AppDriver.follow(a) instanceof MainFragmentActivity);
        String watched = api("tag");
        assertTrue(watched, watched.contains("\"" + one + "\"") && watched.contains("\"" + two + "\""));
        // The tag that was tapped on and then off must not be watched.
        assertFalse(watched, watched.contains(((TagInfo) list.getAdapter().getItem(first + 1)).getTag()));
    }

    @Test
    public void registrationErrorsAreShownAndAFailedWebLogInGoesBackToLogin() throws Exception {
        Activity login = AppDriver.start();
        connectUnknownWeibo(login, "e" + System.nanoTime());
        // Only the blog name is filled, so the empty account is reported first.
        type(login, "confirm", "Taken");
        click(login, "submit_button");
        assertEquals(login.getString(R.string.error_empty_account), ShadowToast.getTextOfLatestToast());
        // The account name is one the server already knows, so once a password is given the server
        // refuses the sign-up.
        type(login, "account", "demo@wellaza.example");
        click(login, "submit_button");
        assertEquals(login.getString(R.string.error_empty_password), ShadowToast.getTextOfLatestToast());
        type(login, "password", "secret12");
        click(login, "submit_button");
        AppDriver.idle(1000);
        // A server-side refusal shows an alert dialog, and the register form stays on screen.
        assertNotNull(((FragmentActivity) login).getSupportFragmentManager().findFragmentByTag("alertDialog"));
        assertNotNull(AppDriver.fragment(login, RegisterFragment.class));

        Activity again = AppDriver.start();
        click(again, "link_line4");
        WebView page = (WebView) again.findViewById(R.id.fragment_web_view);
        Object bridge = shadowOf(page).getJavascriptInterface("registerModule");
        Method postData = bridge.getClass().getMethod("postData", String.class);
        postData.setAccessible(true);
        // The bridge gets an account for which no sign-up was posted, so the app's log-in attempt
        // after the success page fails.
        postData.invoke(bridge, "nobody@mail.example|secret12");
        AppDriver.idle(100);
        // The success page is reached directly, without the server's redirect, so the app logs in
        // with the bridged account.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://www.blogsite.example/mobile-register/success", null);
        AppDriver.idle(1500);
        // The failed log-in returns the user to the login screen, with no session kept.
        assertNotNull(AppDriver.describe(again), AppDriver.fragment(again, LoginFragment.class));
        assertNull(token());
    }

    @Test
    public void j17LogOutFromSettingsClearsTheSessionAndOpensLogin() throws Exception {
        // Touching the server first makes sure it is running before a log-in is stored for the
        // app.
        AppDriver.server();
        AppDriver.storeLogin("carol@wellaza.example", "secret1");
        Activity main = AppDriver.start();
        // The access token is kept to show at the end that the server no longer accepts it.
        String access = OAuthToken.parse(token()).getAccess_token();
        assertEquals(200, status("blog/list", access));
        assertFalse(BlogStore.getInstance(main).getBlogList().isEmpty());
        // A cache file, a notification and a cookie are set up so the test can check that logging
        // out clears each of them.
        File cached = new File(main.getCacheDir(), "Feeds.json");
        new FileOutputStream(cached).close();
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        notices.notify(7, new Notification());
        CookieManager.getInstance().setCookie("http://www.blog.example", "seen=1");
        assertTrue(shadowOf(notices).size() == 1 && CookieManager.getInstance().getCookie("http://www.blog.example") != null);
        click(main, "fragment_setting");
        ListView list = (ListView) AppDriver.fragment(main, SettingFragment.class).getView().findViewById(android.R.id.list);
        // Row 4 of the settings list is the log-out entry; the dialog checked next confirms this.
        clickRow(list, 4);
        assertEquals(main.getString(R.string.btn_logout_title), dialogText("custom_dialog_text_content"));
        // Only the positive button of the confirm dialog logs out.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_button_positive));
        AppDriver.idle(1500);
        assertTrue(main.isFinishing());
        Activity login = AppDriver.follow(main);
        assertNotNull(AppDriver.fragment(login, LoginFragment.class));
        assertNull(token());
        assertTrue(BlogStore.getInstance(login).getBlogList().isEmpty());
        // Logging out must also leave the user_preferences file empty.
        assertTrue(login.getSharedPreferences("user_preferences", 0).getAll().isEmpty());
        assertFalse(cached.exists());
        assertEquals(0, shadowOf(notices).size());
        assertNull(CookieManager.getInstance().getCookie("http://www.blog.example"));
        // The old access token now gets 401, so the session was ended on the server and not only
        // on the device.
        assertEquals(401, status("blog/list", access));
    }

    @Test
    public void j18BackOnMainScreenAsksThenFinishes() throws Exception {
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        Activity main = AppDriver.start();
        assertTrue(main instanceof MainFragmentActivity);
        // Only a key-down is sent; that is enough for the main screen to ask first.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.exit_title), shadowOf(dialog).getTitle().toString());
        // The app keeps running while the exit dialog is open.
        assertFalse(main.isFinishing());
        // Only the positive button ends the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(100);
        assertTrue(main.isFinishing());
    }
}
