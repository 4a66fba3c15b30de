/*
 * Drives the app end to end inside Robolectric for the job tests. server() starts the stub server
 * once and publishes its base URL in the wellaza.server property, storeLogin seeds a saved token,
 * and start() launches the LAUNCHER activity, turns the main looper and follows the splash to the
 * next screen. idle is the clock every other helper relies on, because background work only
 * reaches the UI when the main looper is turned. fragments, describe and until inspect the
 * resulting screen, and serverCall checks what the server itself now returns to a given user.
 */
package com.wellaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.util.NativeBridge;
import com.wellaza.stubs.server.WellazaServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.codehaus.jackson.map.ObjectMapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user would: the local server of stubs/ behind it, the LAUNCHER activity from the manifest,
 * the main looper turned while background work posts back, and each started activity followed.
 */
public final class AppDriver {

    /**
     * Shared by every test in the JVM. server() fills it lazily and nothing in this class clears
     * it, so posts one test writes are still on the server for later tests.
     */
    private static WellazaServer server;

    private AppDriver() {
    }

    /** Starts the local server once per JVM and points the app's HTTP client at it. */
    public static synchronized WellazaServer server() {
        // The property is set only after a successful start. A failed start leaves no URL behind,
        // and the next call tries again.
        if (server == null) {
            try {
                server = WellazaServer.start(0);
            } catch (java.io.IOException e) {
                // Wrapped unchecked so that server() declares no exception and callers need no
                // throws clause.
                throw new IllegalStateException(e);
            }
            System.setProperty("wellaza.server", server.getBaseUrl());
        }
        return server;
    }

    /** Keeps a log-in of the given user as the app stores it after signing in, so the next launch opens at home. */
    public static void storeLogin(String account, String password) throws Exception {
        // Uses the same password grant as the app's sign-in, with the client id and secret read
        // through NativeBridge. Account and password go into the query unencoded, so they must not
        // hold characters that break a query string.
        String url = ApiUrlHelper.buildUrl(String.format("oauth/token?client_id=%s&client_secret=%s&grant_type=password"
                + "&username=%s&password=%s&scope=read,write", NativeBridge.getWellazaString("wellaza_k"),
                NativeBridge.getWellazaString("wellaza_s"), account, password), true, false);
        HttpResponse response = ApiHttpClient.getInstance(RuntimeEnvironment.getApplication()).get(url);
        OAuthToken token = OAuthToken.parse(EntityUtils.toString(response.getEntity()));
        // Both the serialized token and the saved app version are written, so the next launch
        // finds the state a finished sign-in leaves.
        Preferences.fromContext(RuntimeEnvironment.getApplication()).setOAuthToken(token.getOAuthTokenSerialized());
        UserPreferences.fromContext(RuntimeEnvironment.getApplication()).saveAppVersion();
        // Drops any authorization AuthHelper cached earlier, so the next request reads the token
        // just stored.
        AuthHelper.getInstance().clearAuthorizationCache();
    }

    /** Runs the given steps with the app's server out of reach (no network). */
    public static void offline(Runnable steps) {
        // The previous URL is kept so that the finally block restores it even when steps throw.
        String server = System.getProperty("wellaza.server");
        System.setProperty("wellaza.server", "http://127.0.0.1:9");
        try {
            steps.run();
        } finally {
            System.setProperty("wellaza.server", server);
        }
    }

    /** Turns the main looper for about the given time, its clock moving with it, letting background threads post their results. */
    public static void idle(long millis) {
        // Two bounds apply: real wall time, so background threads actually get time to run, and
        // the looper's own clock, advanced 10 ms per turn. Example: idle(1500) takes at least 150
        // turns and at least 1.5 s of real time.
        long end = System.currentTimeMillis() + millis;
        long clock = 0;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            clock += 10;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // on a busy machine a turn takes longer than 10 ms: go on until the clock, too, has moved the whole time
        } while (System.currentTimeMillis() < end || clock < millis);
        // A last idle runs whatever threads posted during the final sleep, without moving the
        // clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the manifest's LAUNCHER activity and shows it. */
    public static Activity launch() throws ClassNotFoundException {
        // Cleared first, so each launch gets a LocalBroadcastManager bound to the current
        // Application.
        forgetLocalBroadcasts();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolved through the package manager as the system would resolve it. found.get(0) throws
        // when no LAUNCHER activity is declared; when several exist, the first one is taken.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out before it is returned.
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /**
     * support-v4's LocalBroadcastManager keeps one instance per class loader, bound to the first Application and
     * holding every receiver ever registered; each Robolectric test has a new Application, so the next launch
     * starts a new one (else receivers get the old test's context, and old activities hear the broadcasts).
     */
    public static void forgetLocalBroadcasts() {
        try {
            Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            // Nulling the static makes the next getInstance build a fresh manager. If the field is
            // missing, the failure surfaces as IllegalStateException, which also stops launch().
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one asked for last, if any, and returns it (or the given one). */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // Takes one intent off the activity's started list, so a second call sees the next one or
        // none. Intents without a component are not followed.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return from;
        }
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The new activity is built with the very intent that was started, so its extras reach
        // onCreate.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The launch as the app routes it: the splash waits a second, then hands on to the next screen. */
    public static Activity start() throws ClassNotFoundException {
        // Ensures the server and its URL property exist before the first activity can call out.
        server();
        Activity splash = launch();
        // 1.5 s covers the splash's one-second wait with margin. The second idle lets the landed
        // screen load its first data.
        idle(1500);
        Activity landed = follow(splash);
        idle(1500);
        return landed;
    }

    /** The visible fragment of the given class on the activity, or null. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        // Returns the first added fragment of the class in added order, whether or not it is
        // visible.
        for (Fragment f : fragments(activity)) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The fragments added to the activity's support FragmentManager (r7 has no public list of them). */
    @SuppressWarnings("unchecked")
    public static List<Fragment> fragments(Activity activity) {
        List<Fragment> found = new ArrayList<Fragment>();
        if (activity instanceof FragmentActivity) {
            try {
                Object manager = ((FragmentActivity) activity).getSupportFragmentManager();
                // mAdded is read by reflection on the manager's runtime class. Its contents are
                // copied, so later fragment changes don't alter the caller's list. A plain
                // Activity gives an empty list.
                Field added = manager.getClass().getDeclaredField("mAdded");
                added.setAccessible(true);
                List<Fragment> list = (List<Fragment>) added.get(manager);
                // mAdded may still be null when no fragment has been added yet.
                if (list != null) {
                    found.addAll(list);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    /** The activity, its fragments and its views with ids and texts, as text. */
    public static String describe(Activity activity) {
        // Output starts with lines such as "activity X" and "fragment Y (hidden)", followed by the
        // view tree indented two spaces per level.
        StringBuilder out = new StringBuilder("activity ").append(activity.getClass().getName()).append('\n');
        for (Fragment f : fragments(activity)) {
            out.append("fragment ").append(f.getClass().getName()).append(f.isVisible() ? "" : " (hidden)").append('\n');
        }
        describe(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // GONE views are skipped together with their whole subtree. INVISIBLE views are still
        // listed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        // Positive ids print their resource entry name, for example `TextView #blog_name "Demo's
        // Notebook"`. An id that is not in the resources makes the lookup throw, and the raw
        // number is printed instead.
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Turns the main looper until the condition holds (at most 20 s). */
    public static void until(BooleanSupplier condition) {
        // Checked once before any turning, so a condition that already holds costs no time.
        // Otherwise it allows up to 200 rounds of idle(100), about 20 s, before the assertion
        // fails.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 200 && !met; i++) {
            idle(100);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** A user of the seed (password secret1; null: no log-in) calls the API on the server; returns the reply. */
    public static String serverCall(String account, String method, String path, String form) throws Exception {
        String base = server().getBaseUrl();
        // Talks to the server directly, not through the app's client, so the reply reflects what
        // the server has stored.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/android/8/" + path).openConnection();
        c.setRequestMethod(method);
        if (account != null) {
            // Gets a bearer token through the password grant with the seed's shared password. Only
            // @ in the account is escaped.
            Object token = new ObjectMapper().readValue(new URL(base + "/oauth/token?grant_type=password&username="
                    + account.replace("@", "%40") + "&password=secret1"), Map.class).get("access_token");
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        // Any status other than 200 fails the test, with the path as the message.
        assertEquals(path, 200, c.getResponseCode());
        // With \A as the delimiter, next() returns the whole body at once. An empty body yields no
        // token, hence the "" case.
        Scanner body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return body.hasNext() ? body.next() : "";
    }
}
