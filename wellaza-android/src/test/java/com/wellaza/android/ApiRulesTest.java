/*
 * Checks, under Robolectric and against the local stub server, the rules the api package keeps. It
 * covers how responses are classed as success or error, token refresh and retry, stream parsers
 * that skip unknown values, the rendered text of message and note lines, paging of the feed list,
 * and parameter encoding. Requests go through the app's own ApiHttpClient, loaders and requests.
 * Outcomes are read from the server's request log, its stored data and the saved preferences.
 * Stored log-ins are made with AppDriver.storeLogin before the app starts, and the until helper
 * polls until asynchronous work is done.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.entity.ByteArrayEntity;
import ch.boye.httpclientandroidlib.message.BasicHttpResponse;
import ch.boye.httpclientandroidlib.message.BasicStatusLine;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.activity.MainActivity;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.BaseApiLoaderCallbacks;
import com.wellaza.android.api.HttpResponseWrapper;
import com.wellaza.android.api.ObjectMappedApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.api.request.OfficialBlogRequest;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.model.BatchResponse;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.FeedInfo;
import com.wellaza.android.model.FeedView;
import com.wellaza.android.model.InboxSessionInfo;
import com.wellaza.android.model.LetterInfo;
import com.wellaza.android.model.MessageInfo;
import com.wellaza.android.model.NoteInfo;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.model.TagInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.NativeBridge;
import com.wellaza.stubs.server.WellazaServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: the rules the api package holds, through the app's client, loaders and the local server. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    /**
     * The same application context backs the client, the stored preferences and the cache
     * directory, so all of them share state.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void responsesAreSuccessOrErrorByStatusAndMeta() throws Exception {
        ApiHttpClient client = ApiHttpClient.getInstance(app);
        AppDriver.server();
        String title = app.getString(R.string.error_message_title);

        // The first token is fetched with a GET carrying the password grant and checked for an
        // access token.
        assertTrue(parse(client.get(ApiUrlHelper.buildAndroidUrl("constants"))).isSuccess());
        ObjectMappedApiResponse token = parse(client.get(tokenUrl("password&username=demo@wellaza.example&password=secret1")));
        assertTrue(token.isSuccess());
        assertNotNull(((OAuthToken) token.mapTo(OAuthToken.class)).getAccess_token());

        // No log-in has been stored in this test, so blog/official is refused. The error fields
        // come from the server's OAuth error body, and the title falls back to the app's string.
        ObjectMappedApiResponse denied = parse(client.get(ApiUrlHelper.buildUrl("blog/official", false, true)));
        assertFalse(denied.isSuccess());
        assertEquals("invalid_token", denied.getErrorMessage());
        assertEquals("The access token is unknown or has expired", denied.getErrorDescription());
        assertEquals(title, denied.getErrorTitle());

        // An HTTP 200 whose meta status is 403 still counts as an error, and its message is taken
        // from meta.msg.
        ObjectMappedApiResponse metaError = parse(reply(200, "{\"meta\":{\"status\":403,\"msg\":\"Private blog\"}}"));
        assertFalse(metaError.isSuccess());
        assertEquals("Private blog", metaError.getErrorMessage());
        assertEquals(title, metaError.getErrorTitle());
        assertEquals("Boom", parse(reply(500, "{\"meta\":{\"status\":500,\"msg\":\"Boom\"}}")).getErrorMessage());
        // An error status with no meta, whether 500 or 404, gets the default "unexpected" message.
        assertEquals(ApiResponse.ERROR_DEFAULT_UNEXPECTED_MESSAGE, parse(reply(500, "{}")).getErrorMessage());
        assertEquals(ApiResponse.ERROR_DEFAULT_UNEXPECTED_MESSAGE, parse(reply(404, "{}")).getErrorMessage());
        // A body that is not JSON and a null response are both failures with the general default
        // message.
        for (HttpResponse broken : new HttpResponse[] {reply(200, "<html>"), null}) {
            assertFalse(parse(broken).isSuccess());
            assertEquals(ApiResponse.ERROR_DEFAULT_MESSAGE, parse(broken).getErrorMessage());
        }
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        WellazaServer server = AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        FragmentActivity main = started();
        String before = storedToken().getAccess_token();
        server.expireTokens();
        // The mark is taken after the tokens expire, so only the calls of this one load are looked
        // at.
        int mark = server.getRequests().size();

        Result result = load(main);

        assertTrue(result.success instanceof BlogInfo);
        assertNull(result.error);
        assertNotEquals(before, storedToken().getAccess_token());
        List<String> sent = server.getRequests().subList(mark, server.getRequests().size());
        // Exactly one refresh call and two calls to blog/official: the first refused call and the
        // retry after the refresh.
        assertEquals(1, count(sent, "grant_type=refresh_token"));
        assertEquals(2, count(sent, "GET /android/8/blog/official"));
    }

    @Test
    public void callRetriedAfterRefreshReportsTheRetry() throws Exception {
        WellazaServer server = AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfficialBlogRequest request = new OfficialBlogRequest(host, host.getSupportLoaderManager(), null);
        server.expireTokens();

        // The anonymous subclass adds run() so the test can call executeRequest directly, without
        // going through a loader.
        HttpResponseWrapper retried = new BaseApiLoaderCallbacks(null, app, request) {
            HttpResponseWrapper run() {
                return executeRequest();
            }
        }.run();

        // Both the wrapped response and the wrapper's own status line must describe the successful
        // retry, not the refused first call.
        assertEquals(200, retried.getHttpResponse().getStatusLine().getStatusCode());
        assertEquals(200, retried.getStatusLine().getStatusCode());
        assertNull(retried.getHttpError());
    }

    @Test
    public void parsersSkipUnknownNestedValuesAndNulls() throws Exception {
        // Each sample puts an "extra" value ahead of the known fields. The parser must skip it
        // whole, so nested ids and types inside it do not overwrite the real ones; for example,
        // the session id must be 5, not 9.
        BatchResponse batch = BatchResponse.parse(parser("{\"extra\":{\"a\":1},\"response\":[{\"tag\":\"cats\"}]}"));
        assertEquals("cats", ((TagInfo) batch.getList().get(0)).getTag());
        InboxSessionInfo session = InboxSessionInfo.parseInboxSessionInfo(parser("{\"extra\":{\"id\":9},\"id\":5,\"selfName\":\"me\"}"));
        assertEquals(5, session.getId());
        assertEquals("me", session.getSelfName());
        LetterInfo letter = LetterInfo.parse(parser("{\"extra\":[1,{\"id\":2}],\"id\":7,\"content\":\"hi\"}"));
        assertEquals(7, letter.getId());
        assertEquals("hi", letter.getContent());
        MessageInfo message = MessageInfo.parse(parser("{\"extra\":{\"type\":9},\"type\":1,\"blogName\":\"b\"}"));
        assertEquals(1, message.getType());
        assertEquals("b", message.getBlogName());
        // The null-photos parse runs on its own thread with a 10-second limit, so a parser that
        // never ends fails the test instead of hanging it.
        FutureTask<FeedView> nullPhotos = new FutureTask<FeedView>(
                () -> FeedInfo.parseFeedView(parser("{\"photos\":null,\"title\":\"t\"}")));
        new Thread(nullPhotos).start();
        assertEquals("t", nullPhotos.get(10, TimeUnit.SECONDS).getTitle());
    }

    @Test
    public void messageAndNoteLinesRenderAnyTypeAndText() throws Exception {
        MessageInfo other = MessageInfo.parse(parser("{\"type\":6,\"senderBlog\":{\"name\":\"Ann\"}}"));
        // A type-6 message renders only the sender's name followed by a space.
        assertEquals("Ann ", other.getSpannableString().toString());
        NoteInfo shortText = NoteInfo.parse(parser("{\"type\":1,\"author\":{\"name\":\"Bo\"},\"text\":\"ok\"}"));
        assertEquals("Bo ok", shortText.getSpannableString().toString());
        NoteInfo percent = NoteInfo.parse(parser("{\"type\":2,\"author\":{\"name\":\"Bo\"},\"blog\":{\"name\":\"Cy\"},"
                + "\"text\":\"gave 100%\"}"));
        // A type-2 note renders author, "从", blog name and text. The "%" in the text must come
        // through unchanged.
        assertEquals("Bo 从 Cy gave 100%", percent.getSpannableString().toString());
    }

    @Test
    public void refusedRefreshLeadsToLoginAgain() throws Exception {
        WellazaServer server = AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        FragmentActivity main = started();
        // The refresh token is spent elsewhere (another device), then the access token runs out.
        ApiHttpClient.getInstance(app).get(tokenUrl("refresh_token&refresh_token=" + storedToken().getRefresh_token()));
        server.expireTokens();
        int mark = server.getRequests().size();

        Result result = load(main);

        // A refused refresh reaches neither onSuccess nor onError.
        assertNull(result.success);
        assertNull(result.error);
        List<Intent> started = new ArrayList<Intent>();
        // Drains every started intent on each poll, since the log-in intent may follow others.
        until(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.size() > 0 && "com.wellaza.android.fragment.ACTION_LOGIN".equals(last(started).getAction());
        });
        assertEquals(MainActivity.class.getName(), last(started).getComponent().getClassName());
        assertNull(Preferences.fromContext(app).getOAuthToken());
        // The app also tells the server to log out.
        assertTrue(count(server.getRequests().subList(mark, server.getRequests().size()), "GET /android/8/logout") > 0);
    }

    @Test
    public void feedListStreamsPagesAndKeepsTheBody() throws Exception {
        WellazaServer server = AppDriver.server();
        // A new account is used, so the timeline holds exactly the 25 posts made below.
        AppDriver.storeLogin(newUser(), "secret1");
        for (int i = 1; i <= 25; i++) {
            RequestParams params = new RequestParams();
            params.put("content", "post " + i);
            ApiHttpClient.getInstance(app).post(ApiUrlHelper.buildUrl("text", false, true), params);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeedListFragment fragment = new FeedListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // The footer's clickable row is two levels above its text view.
        View footer = (View) fragment.getView().findViewById(R.id.msbap_footer_text).getParent().getParent();

        // The first page holds 20 of the 25 posts, and the visible footer offers the rest.
        until(() -> items(list) == 20);
        assertEquals(25, ((AbstractAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getTotalCount());
        assertTrue(server.getRequests().contains("GET /android/8/timeline?count=20"));
        assertEquals(View.VISIBLE, footer.getVisibility());
        String body = EntityUtils.toString(ApiHttpClient.getInstance(app)
                .get(ApiUrlHelper.buildUrl("timeline?count=20", false, true)).getEntity());
        // The first page's body is saved unchanged as Feeds.json; fetching the same page again
        // must give exactly the file's bytes.
        assertEquals(body, new String(Files.readAllBytes(new File(app.getCacheDir(), "Feeds.json").toPath()),
                StandardCharsets.UTF_8));

        footer.performClick();
        until(() -> items(list) == 25);
        assertTrue(server.getRequests().contains("GET /android/8/timeline?count=20&page=2"));
        // After page 2 all 25 posts are shown, so the footer is hidden.
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void requestParamsReachTheServerIntact() throws Exception {
        WellazaServer server = AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        // Spaces, &, =, /, +, %, ?, quotes and non-ASCII text all need encoding in queries, forms
        // and multipart bodies.
        String odd = "a b&c=d/e+f%g?h \"中文\"";

        RequestParams query = new RequestParams();
        query.put("uuid", odd);
        query.put("version", "1.0");
        ApiHttpClient.getInstance(app).get(ApiUrlHelper.buildAndroidUrl("device"), query);
        assertEquals(Arrays.asList(odd), server.getReceived("/android/8/device").get("uuid"));
        assertEquals(Arrays.asList("1.0"), server.getReceived("/android/8/device").get("version"));

        RequestParams form = new RequestParams();
        form.put("content", odd);
        ApiHttpClient.getInstance(app).post(ApiUrlHelper.buildUrl("inbox/letter/feedback", false, true), form);
        assertEquals(odd, server.getFeedback().get(server.getFeedback().size() - 1));

        // Every byte value from 0 to 255 appears once, so any change made by text encoding would
        // show up.
        byte[] image = new byte[256];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        File file = new File(app.getCacheDir(), "upload.bin");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        RequestParams multipart = new RequestParams();
        multipart.put("desc", odd);
        multipart.put("image_path", file.getPath());
        HttpResponse uploaded = ApiResponseHelper.post(ApiUrlHelper.buildUrl("photo/upload", false, true), multipart);
        String mediaId = parse(uploaded).getRootNode().get("response").get("mediaId").asText();
        assertEquals(Arrays.asList(odd), server.getReceived("/android/8/photo/upload").get("desc"));
        // The server keeps the upload under the returned mediaId, and its bytes must match
        // exactly.
        assertTrue(Arrays.equals(image, server.getImage(mediaId)));
    }

    private ObjectMappedApiResponse parse(HttpResponse response) {
        return ObjectMappedApiResponse.fromHttpResponse(app, response);
    }

    /** A stream parser on the first token of the given JSON, as the app's loaders hand it to a model's parse. */
    private static JsonParser parser(String json) throws IOException {
        JsonParser jp = new JsonFactory().createJsonParser(json);
        // Moves to the first token, which for the samples here is the start of the object, where
        // the model parsers expect to begin.
        jp.nextToken();
        return jp;
    }

    private static HttpResponse reply(int status, String body) {
        // A response built only in memory, with an empty reason phrase, for cases the server is
        // not asked to produce.
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(status, ""));
        response.setEntity(new ByteArrayEntity(body.getBytes(StandardCharsets.UTF_8)));
        return response;
    }

    private static String tokenUrl(String grant) {
        return ApiUrlHelper.buildUrl(String.format("oauth/token?client_id=%s&client_secret=%s&grant_type=%s",
                NativeBridge.getWellazaString("wellaza_k"), NativeBridge.getWellazaString("wellaza_s"), grant),
                true, false);
    }

    private OAuthToken storedToken() {
        return OAuthToken.parse(Preferences.fromContext(app).getOAuthToken());
    }

    /** A new account of its own (e-mail sign-up), so its lists hold only what the test puts there. */
    private String newUser() {
        // The nanoTime suffix gives a fresh account on each run.
        String account = "tcore" + System.nanoTime() + "@wellaza.example";
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("password", "secret1");
        assertTrue(ApiResponseHelper.isSuccessful(ApiHttpClient.getInstance(app)
                .post(ApiUrlHelper.buildUrl("register/email", false, true), params)));
        return account;
    }

    /**
     * Throws if the list is empty; callers only use it after checking that something was started.
     */
    private static Intent last(List<Intent> intents) {
        return intents.get(intents.size() - 1);
    }

    private static int count(List<String> requests, String part) {
        int n = 0;
        for (String r : requests) {
            // Unlike the count in the account tests, any request line containing the text matches,
            // query included.
            n += r.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static int items(ListView list) {
        // Rows minus headers and footers, and 0 until an adapter is set.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The main screen once its start-up blog list (loader 0, as the request below) is in and done. */
    private FragmentActivity started() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.start();
        // Waits for the start-up blog list to be stored and for loader 0 to be gone. A later load
        // on id 0 then starts fresh instead of joining the start-up one.
        until(() -> BlogStore.getInstance(app).getBlogList().size() > 0
                && main.getSupportLoaderManager().getLoader(0) == null);
        return main;
    }

    /** What the request's callbacks got. */
    static final class Result {
        /**
         * Set by onSuccess; left null when the request fails or nothing is delivered.
         */
        Object success;
        ApiResponse error;
        /**
         * onFinish runs whether the request succeeded or not, so waiting on it ends both cases.
         */
        boolean finished;
    }

    /** The official blog, through the app's request and loader on the activity's LoaderManager. */
    private static Result load(FragmentActivity activity) {
        final Result result = new Result();
        new OfficialBlogRequest(activity, activity.getSupportLoaderManager(), new AbstractApiCallbacks() {
            @Override
            protected void onSuccess(Object apiObject) {
                result.success = apiObject;
            }

            @Override
            protected void onError(ApiResponse apiResponse) {
                result.error = apiResponse;
            }

            @Override
            public void onFinish() {
                result.finished = true;
            }
        }).reload();
        // Blocks until onFinish has run, so success and error are final when read.
        until(() -> result.finished);
        return result;
    }
}
