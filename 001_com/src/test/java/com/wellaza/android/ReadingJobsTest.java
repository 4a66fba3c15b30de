package com.wellaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.activity.SplashActivity;
import com.wellaza.android.fragment.AboutmeFragment;
import com.wellaza.android.fragment.BlogDetailFragment;
import com.wellaza.android.fragment.CommentPostFragment;
import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.fragment.LeftSideBarBlogListFragment;
import com.wellaza.android.fragment.LikeListFragment;
import com.wellaza.android.fragment.MessagePostFragment;
import com.wellaza.android.fragment.NotesFragment;
import com.wellaza.android.fragment.PhotoFeedDetailFragment;
import com.wellaza.android.fragment.SettingFragment;
import com.wellaza.android.fragment.TagListFragment;
import com.wellaza.android.fragment.TextFeedDetailFragment;
import com.wellaza.android.fragment.WebViewFragment;
import com.wellaza.android.service.MusicPlayService;
import com.wellaza.android.util.MediaPlayerHelper$Status;
import com.wellaza.android.widget.PullToRefreshListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

/** Issue 11, reading: the home feed, likes, my blogs in the side menu (J19-J21). */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @Test
    public void homeFeedShowsEveryTypeNewestFirstRefreshesPagesAndKeepsFeedsJsonOffline() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        FeedListFragment home = home(main);
        String feed = String.join("\n", rows(home));
        for (String row : new String[] {"Demo's Notebook Hello WellaZa My first post here.", "Demo Photos Street corner",
                "Demo's Notebook x2 Two from the coast.", "Bob's Records Night Train Lanterns",
                "Demo's Notebook Good reading on type http://www.example.com/typography",
                "Bob's Records Blue Hour The Quiet Keys", "Alice Travels Harbour at dawn Got up at five",
                "WellaZa Team WellaZa 2.0 in one minute A short tour"}) {
            assertTrue(row + " in\n" + feed, feed.contains(row));
        }
        assertTrue(feed, feed.indexOf("Hello WellaZa") < feed.indexOf("Night Train"));
        assertTrue(feed, feed.indexOf("Night Train") < feed.indexOf("WellaZa 2.0 in one minute"));

        // Offline the next start shows the feed kept in Feeds.json.
        String server = System.getProperty("wellaza.server");
        System.setProperty("wellaza.server", "http://127.0.0.1:9");
        try {
            assertEquals(feed, String.join("\n", rows(home(launch()))));
        } finally {
            System.setProperty("wellaza.server", server);
        }

        List<String> posted = new ArrayList<String>();
        try {
            for (int i = 0; i < 21; i++) {
                posted.add(serverPost("bob@wellaza.example", "text", "title=Record+" + i + "&content=No." + i));
            }
            pull(list(home));
            until(() -> rows(home).get(0).contains("Record 20"));
            List<String> page = rows(home);
            assertEquals(20, page.size());
            assertEquals("Bob's Records Record 20 No.20", page.get(0));
            assertTrue(page.get(19), page.get(19).startsWith("Bob's Records Record 1 "));

            // The footer at the end of the list loads the next page.
            ListView lv = (ListView) list(home).getRefreshableView();
            View footer = ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
            assertEquals(View.VISIBLE, footer.getVisibility());
            footer.performClick();
            until(() -> rows(home).size() > 20);
            page = rows(home);
            assertTrue(page.toString(), page.size() > 20);
            assertEquals("Bob's Records Record 0 No.0", page.get(20));
            assertTrue(page.get(page.size() - 1), page.get(page.size() - 1).contains("WellaZa 2.0 in one minute"));
        } finally {
            for (String id : posted) {
                serverCall("bob@wellaza.example", "DELETE", "post?postId=" + id, null);
            }
        }
    }

    @Test
    public void leftMenuLikesShowsMyLikedPosts() throws Exception {
        AppDriver.server();
        serverCall("demo@wellaza.example", "POST", "favor", "postId=1008&isFav=1");
        try {
            Activity main = startAs("demo@wellaza.example");
            main.findViewById(R.id.actionbar_home_logo).performClick();
            main.findViewById(R.id.fragment_like_list).performClick();
            LikeListFragment likes = AppDriver.fragment(main, LikeListFragment.class);
            assertNotNull(AppDriver.describe(main), likes);
            until(() -> !rows(likes).isEmpty());
            String list = String.join("\n", rows(likes));
            assertTrue(list, list.contains("Carol Draws Ink studies"));
            assertTrue(list, list.contains("Bob's Records Night Train"));
            assertTrue(list, !list.contains("Hello WellaZa"));
        } finally {
            serverCall("demo@wellaza.example", "POST", "favor", "postId=1008&isFav=0");
        }
    }

    @Test
    public void sideMenuShowsThreeOfMyBlogsAndMoreOpensAll() throws Exception {
        Activity main = startAs("erin@wellaza.example");
        LeftFragment menu = AppDriver.fragment(main, LeftFragment.class);
        until(() -> !blogRows(menu).isEmpty());
        assertEquals("Erin Writes\nErin Sketches\nErin Trips", String.join("\n", blogRows(menu)));
        View more = menu.getView().findViewById(R.id.menu_blog_list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        AppDriver.idle(500);
        LeftSideBarBlogListFragment all = AppDriver.fragment(main, LeftSideBarBlogListFragment.class);
        assertNotNull(AppDriver.describe(main), all);
        assertEquals("Erin Writes\nErin Sketches\nErin Trips\nErin Recipes", String.join("\n", blogRows(all)));
        all.getView().findViewById(R.id.btn_home).performClick();
        AppDriver.idle(500);
        assertEquals(null, AppDriver.fragment(main, LeftSideBarBlogListFragment.class));
        assertNotNull(AppDriver.fragment(main, LeftFragment.class));
    }

    @Test
    public void myBlogDashboardFromSideMenuShowsCountsAndUnread() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        runStartedServices();
        LeftFragment menu = AppDriver.fragment(main, LeftFragment.class);
        until(() -> !blogRows(menu).isEmpty());
        assertEquals("Demo's Notebook", blogRows(menu).get(0));
        ListView blogs = (ListView) menu.getView().findViewById(android.R.id.list);
        blogs.performItemClick(blogs.getAdapter().getView(0, null, blogs), 0, 0);
        AppDriver.idle(300);
        BlogDetailFragment dashboard = AppDriver.fragment(main, BlogDetailFragment.class);
        assertNotNull(AppDriver.describe(main), dashboard);
        assertEquals("Demo's Notebook Everyday notes of the demo user.",
                texts(dashboard.getView()).substring(0, texts(dashboard.getView()).indexOf(" Posts")));
        // A default blog: no follow button, no members; counts as the server has them.
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.follow_button).getVisibility());
        String blog = serverCall("demo@wellaza.example", "GET", "blog?blogUrl=demo", null);
        ListView entries = (ListView) dashboard.getView().findViewById(android.R.id.list);
        List<String> labels = blogRows(dashboard);
        assertEquals(4, labels.size());
        assertEquals("Posts " + field(blog, "postCount"), labels.get(0));
        assertEquals("Followers " + field(blog, "followerCount"), labels.get(1));
        // my messages (comments, likes) and my inbox, each with its unread count from the poll
        String unread = serverCall("demo@wellaza.example", "GET", "notice/unread", null);
        assertEquals("Notifications " + unreadCount(unread, 2), labels.get(2));
        assertEquals("Messages " + unreadCount(unread, 4), labels.get(3));

        entries.performItemClick(entries.getChildAt(0), 0, 0);
        BlogListFragment posts = AppDriver.fragment(main, BlogListFragment.class);
        assertNotNull(AppDriver.describe(main), posts);
        until(() -> !rows(posts).isEmpty());
        assertTrue(rows(posts).toString(), rows(posts).toString().contains("Demo's Notebook Hello WellaZa"));
        for (String row : rows(posts)) {
            assertTrue(row, row.startsWith("Demo's Notebook"));
        }

        // Home from the menu shows the home feed again, not the posts over it.
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_feed_list).performClick();
        assertEquals(null, AppDriver.fragment(main, BlogListFragment.class));
        assertTrue(rows(home(main)).toString(), rows(home(main)).toString().contains("Bob's Records Night Train"));
    }

    @Test
    public void feedRowNameOpensTheBlogsPostsWithFollowAndLetter() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        row(home(main), "Bob's Records Night Train").findViewById(R.id.list_blog_item_name).performClick();
        BlogListFragment blog = AppDriver.fragment(main, BlogListFragment.class);
        assertNotNull(AppDriver.describe(main), blog);
        until(() -> !rows(blog).isEmpty());
        ListView lv = (ListView) list(blog).getRefreshableView();
        View header = lv.getAdapter().getView(1, null, lv);
        assertEquals("Bob's Records Music I keep playing.", texts(header).trim());
        assertEquals("[Bob's Records Night Train Lanterns, Bob's Records Blue Hour The Quiet Keys]", rows(blog).toString());

        ImageView follow = (ImageView) header.findViewById(R.id.follow_button);
        assertEquals(R.drawable.btn_remove_follow, shadowOf(follow.getDrawable()).getCreatedFromResId());
        follow.performClick();
        until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.btn_follow);
        assertTrue(serverCall("demo@wellaza.example", "GET", "blog?blogUrl=bob", null).contains("\"followed\":0"));
        follow.performClick();
        until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.btn_remove_follow);
        assertTrue(serverCall("demo@wellaza.example", "GET", "blog?blogUrl=bob", null).contains("\"followed\":1"));

        header.findViewById(R.id.message_button).performClick();
        AppDriver.idle(500);
        assertNotNull(AppDriver.describe(main), AppDriver.fragment(main, MessagePostFragment.class));
    }

    @Test
    public void feedRowOpensTheDetailByTypeWithTheFullTextInTheTemplate() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        Activity detail = openRow(main, home(main), "Alice Travels Harbour at dawn");
        AppDriver.idle(1500);
        assertNotNull(AppDriver.describe(detail), AppDriver.fragment(detail, TextFeedDetailFragment.class));
        assertEquals("Harbour at dawn", text(detail, R.id.title));
        assertTrue(text(detail, R.id.detail_time).matches("2024-06-0[12] \\d\\d:00:00"));
        assertEquals("Text", text(detail, R.id.detail_from));
        assertEquals("travel", texts(detail.findViewById(R.id.detail_tags_layout)).trim());
        assertTrue(text(detail, R.id.detail_comment).matches("\\d+℃"));
        for (int id : new int[] {R.id.menu_retweet, R.id.menu_action_like, R.id.menu_action_comment, R.id.menu_action_more}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, detail.findViewById(R.id.tag_retweet).getVisibility());
        assertTrue(AppDriver.server().getRequests().toString().contains("/android/8/post?postId=1002"));
        String html = html(detail.getWindow().getDecorView());
        assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains("<body><p>Got up at five for this view. <b>Worth it.</b></p></body>"));

        // A reblog shows its source's detail (photos), marked as reblogged.
        detail = openRow(main, home(main), "Demo's Notebook x2");
        AppDriver.idle(1000);
        assertNotNull(AppDriver.describe(detail), AppDriver.fragment(detail, PhotoFeedDetailFragment.class));
        assertEquals("Photo", text(detail, R.id.detail_from));
        assertEquals("Reblogged", text(detail, R.id.tag_retweet));
        assertEquals("photography", texts(detail.findViewById(R.id.detail_tags_layout)).trim());
    }

    @Test
    public void audioPostKnownByIdPlaysPausesAndContinuesThroughTheService() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = startAs("erin@wellaza.example");
        runStartedServices();
        Activity detail = openRow(main, home(main), "Erin Writes Paper Boats Harbour Lights");
        AppDriver.idle(1000);
        assertEquals("Paper Boats-Harbour Lights", text(detail, R.id.detail_song_info));
        ImageView play = (ImageView) detail.findViewById(R.id.detail_play_icon);

        play.performClick();
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PLAYING, MusicPlayService.getPlayHelper().getStatus());
        assertEquals("http://music.example/music/3088.mp3", MusicPlayService.getMusicUrl());
        assertTrue(AppDriver.server().getRequests().contains("GET /app/android/song?from=com.xiami.sdk&id=3088"));
        assertEquals(R.drawable.feed_detail_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PAUSED, MusicPlayService.getPlayHelper().getStatus());
        assertEquals(R.drawable.feed_detail_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PLAYING, MusicPlayService.getPlayHelper().getStatus());
        assertEquals(R.drawable.feed_detail_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        MusicPlayService.getPlayHelper().release();
    }

    @Test
    public void linkPostOpensTheInAppBrowserWithRefreshBackAndForward() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        Activity detail = openRow(main, home(main), "Demo's Notebook Good reading on type");
        AppDriver.idle(1000);
        assertEquals("http://www.example.com/typography", text(detail, R.id.url_blog));
        detail.findViewById(R.id.date_created).performClick();
        Activity browser = AppDriver.follow(detail);
        AppDriver.idle(500);
        assertNotNull(AppDriver.describe(browser), AppDriver.fragment(browser, WebViewFragment.class));
        WebView page = (WebView) browser.findViewById(R.id.fragment_web_view);
        assertEquals("http://www.example.com/typography", shadowOf(page).getLastLoadedUrl());

        // The page's own link is followed in the same view (the engine keeps the history).
        shadowOf(page).pushEntryToHistory("http://www.example.com/typography");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/fonts");
        shadowOf(page).pushEntryToHistory("http://www.example.com/fonts");
        assertEquals("http://www.example.com/fonts", shadowOf(page).getLastLoadedUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_back);
        assertEquals("http://www.example.com/typography", page.getUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_forward);
        assertEquals("http://www.example.com/fonts", page.getUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_refresh);
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void notesListByTypeOpenTheBlogReplyAndDeleteOnMyBlog() throws Exception {
        String id = serverPost("demo@wellaza.example", "text", "title=Noted&content=Tell+me");
        serverCall("bob@wellaza.example", "POST", "favor", "postId=" + id + "&isFav=1");
        serverCall("alice@wellaza.example", "POST", "post/reply", "postId=" + id + "&content=Nice+one");
        Activity main = startAs("demo@wellaza.example");
        Activity detail = openRow(main, home(main), "Demo's Notebook Noted");
        AppDriver.idle(1000);
        assertEquals("2℃", text(detail, R.id.detail_comment));
        detail.findViewById(R.id.detail_comment).performClick();
        AppDriver.idle(1500);
        NotesFragment notes = AppDriver.fragment(detail, NotesFragment.class);
        assertNotNull(AppDriver.describe(detail), notes);
        assertEquals("[Alice Trav... 在 Demo's Not... replied Nice one, Bob's Reco... liked this]", rows(notes).toString());

        // The reply's menu: its author, its blog, comment, and delete (the blog is mine).
        assertEquals("[Alice Travels, Demo's Notebook, " + string(R.string.notes_menu_comment) + ", "
                + string(R.string.notes_menu_delete) + "]", contextMenu(notes, 0).toString());
        pick(notes, 0, string(R.string.notes_menu_comment));
        assertNotNull(AppDriver.describe(detail), AppDriver.fragment(detail, CommentPostFragment.class));
        detail.onBackPressed();
        AppDriver.idle(500);

        pick(notes, 0, "Alice Travels");
        BlogListFragment alice = AppDriver.fragment(detail, BlogListFragment.class);
        assertNotNull(AppDriver.describe(detail), alice);
        assertTrue(rows(alice).toString(), rows(alice).get(0).startsWith("Alice Travels"));
        detail.onBackPressed();
        AppDriver.idle(500);

        assertEquals("[Bob's Records]", contextMenu(notes, 1).toString());
        pick(notes, 0, string(R.string.notes_menu_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(1000);
        assertTrue(detail.isFinishing());
        assertTrue(AppDriver.server().getPosts("demo").toString(), !AppDriver.server().getPosts("demo").toString().contains("Noted"));
    }

    @Test
    public void linksInAPostOpenTheBlogTheTagOrTheBrowser() throws Exception {
        String id = serverPost("demo@wellaza.example", "text", "title=Links&content=" + URLEncoder.encode(
                "<p><a href=\"wellaza://blog?diandianblogurl=alice\">Alice</a> <a href=\"wellaza://tag?diandiantag=travel\">travel</a>"
                + " <a href=\"http://www.example.com/about\">about</a></p>", "UTF-8"));
        try {
            Activity main = startAs("demo@wellaza.example");
            Activity detail = openRow(main, home(main), "Demo's Notebook Links");
            AppDriver.idle(1000);
            WebView post = (WebView) detail.findViewById(R.id.content);
            assertTrue(html(post), html(post).contains("wellaza://blog?diandianblogurl=alice"));

            tapLink(post, "wellaza://blog?diandianblogurl=alice");
            until(() -> AppDriver.fragment(detail, BlogListFragment.class) != null);
            BlogListFragment blog = AppDriver.fragment(detail, BlogListFragment.class);
            assertNotNull(AppDriver.describe(detail), blog);
            until(() -> !rows(blog).isEmpty());
            assertTrue(rows(blog).toString(), rows(blog).get(0).startsWith("Alice Travels"));
            detail.onBackPressed();
            AppDriver.idle(300);

            tapLink(post, "wellaza://tag?diandiantag=travel");
            assertNotNull(AppDriver.describe(detail), AppDriver.fragment(detail, TagListFragment.class));
            detail.onBackPressed();
            AppDriver.idle(300);

            tapLink(post, "http://www.example.com/about");
            WebViewFragment browser = AppDriver.fragment(detail, WebViewFragment.class);
            assertNotNull(AppDriver.describe(detail), browser);
            assertEquals("http://www.example.com/about",
                    shadowOf((WebView) browser.getView().findViewById(R.id.fragment_web_view)).getLastLoadedUrl());
        } finally {
            serverCall("demo@wellaza.example", "DELETE", "post?postId=" + id, null);
        }
    }

    @Test
    public void aboutPageOpensTheOfficialBlog() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_setting).performClick();
        SettingFragment settings = AppDriver.fragment(main, SettingFragment.class);
        assertNotNull(AppDriver.describe(main), settings);
        ListView rows = (ListView) settings.getView().findViewById(android.R.id.list);
        int about = blogRows(settings).indexOf(string(R.string.setting_about_me_title));
        rows.performItemClick(rows.getChildAt(about), about, about);
        AboutmeFragment page = AppDriver.fragment(main, AboutmeFragment.class);
        assertNotNull(AppDriver.describe(main), page);
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(string(R.string.current_version) + version,
                ((TextView) page.getView().findViewById(R.id.current_version_number)).getText().toString());
        page.getView().findViewById(R.id.dandian_official_blog).performClick();
        until(() -> AppDriver.fragment(main, BlogListFragment.class) != null);
        BlogListFragment blog = AppDriver.fragment(main, BlogListFragment.class);
        assertNotNull(AppDriver.describe(main), blog);
        until(() -> !rows(blog).isEmpty());
        ListView lv = (ListView) list(blog).getRefreshableView();
        assertEquals("WellaZa Team News from the WellaZa team.", texts(lv.getAdapter().getView(1, null, lv)).trim());
        assertTrue(rows(blog).toString(), rows(blog).toString().contains("WellaZa Team WellaZa 2.0 in one minute"));
    }

    @Test
    public void photoPostPagesItsPhotosAtTheAskedSizes() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        Activity detail = openRow(main, home(main), "Alice Travels x2");
        AppDriver.idle(1000);
        ViewPager pager = (ViewPager) detail.findViewById(android.R.id.list);
        assertEquals(2, pager.getChildCount());
        // 300 wide (or one less than a narrower photo), height free
        List<String> asked = AppDriver.server().getRequests();
        assertTrue(asked.toString(), asked.contains("GET /img/ph-1004-1/300/0/"));
        assertTrue(asked.toString(), asked.contains("GET /img/gif-1004-2/199/0/"));
        assertEquals("GIF", texts(pager).trim());
        // The pager takes the shown photo's height: 480 * screen width / 640, or its own 150 px.
        int screen = detail.getResources().getDisplayMetrics().widthPixels;
        assertEquals(640 > screen ? 480 * screen / 640 : 480, pager.getLayoutParams().height);
        pager.setCurrentItem(1);
        AppDriver.idle(300);
        assertEquals(150, pager.getLayoutParams().height);
        assertTrue(html(detail.getWindow().getDecorView()).contains("<body><p>Two from the coast.</p></body>"));
    }

    @Test
    public void videoPostGoesToAPlayerOrOffersTheFlashPlugin() throws Exception {
        Activity main = startAs("demo@wellaza.example");
        Activity detail = openRow(main, home(main), "WellaZa Team WellaZa 2.0 in one minute");
        AppDriver.idle(1000);
        View preview = (View) detail.findViewById(R.id.videoImage).getParent();
        assertEquals(View.GONE, detail.findViewById(R.id.videoPlayTextBg).getVisibility());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.player";
        app.activityInfo.name = "com.example.player.Play";
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://music.example/video/1001.swf"), "video/*");
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(view, app);
        preview.performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://music.example/video/1001.swf", play.getDataString());

        // Without a player (nor Flash) the preview offers the plug-in, which is then downloaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(detail.getPackageManager()).removeResolveInfosForIntent(view, "com.example.player");
        preview.performClick();
        assertEquals(string(R.string.video_play_no_player), text(detail, R.id.videoPlayText));
        preview.performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.video_confirm_download), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> AppDriver.server().getRequests().contains("GET /android/v_1/flash_player.apk"));
        assertTrue(AppDriver.server().getRequests().contains("GET /android/v_1/flash_player.apk"));
    }

    // ---- helpers ----

    private static PullToRefreshListView list(Fragment f) {
        for (int id : new int[] {R.id.feeds_listview, R.id.list, R.id.pull_to_refresh_view, R.id.pull_refresh_list}) {
            if (f.getView().findViewById(id) instanceof PullToRefreshListView) {
                return (PullToRefreshListView) f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** The HTML the first WebView in the tree was given. */
    private static String html(View v) {
        if (v instanceof WebView) {
            return shadowOf((WebView) v).getLastLoadDataWithBaseURL() == null ? null
                    : shadowOf((WebView) v).getLastLoadDataWithBaseURL().data;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String html = html(((ViewGroup) v).getChildAt(i));
            if (html != null) {
                return html;
            }
        }
        return null;
    }

    /** The texts of each feed row as the list draws it. */
    private static List<String> rows(Fragment f) {
        ListView lv = (ListView) list(f).getRefreshableView();
        List<String> out = new ArrayList<String>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() + " " : "";
        }
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the post's text where the engine finds the link. */
    private static void tapLink(WebView post, String url) {
        shadowOf(post).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, url));
        long t = SystemClock.uptimeMillis();
        post.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        post.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 52, 10, 0));
        AppDriver.idle(500);
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    /** The row of the list whose texts start so, as the list draws it. */
    private static View row(Fragment f, String start) {
        ListView lv = (ListView) list(f).getRefreshableView();
        return lv.getAdapter().getView(position(f, start), null, lv);
    }

    private static int position(Fragment f, String start) {
        List<String> rows = rows(f);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(start)) {
                return i + ((ListView) list(f).getRefreshableView()).getHeaderViewsCount();
            }
        }
        throw new AssertionError(start + " not in " + rows);
    }

    /** Taps the row and follows to the screen it starts. */
    private static Activity openRow(Activity main, Fragment f, String start) throws Exception {
        ListView lv = (ListView) list(f).getRefreshableView();
        int at = position(f, start);
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
        return AppDriver.follow(main);
    }

    /** The home feed on the main screen, once its rows have come. */
    private static FeedListFragment home(Activity main) {
        until(() -> AppDriver.fragment(main, FeedListFragment.class) != null
                && !rows(AppDriver.fragment(main, FeedListFragment.class)).isEmpty());
        FeedListFragment home = AppDriver.fragment(main, FeedListFragment.class);
        assertNotNull(AppDriver.describe(main), home);
        return home;
    }

    /** Starts the app with a stored log-in; a slow start gets more time to leave the splash. */
    private static Activity startAs(String account) throws Exception {
        AppDriver.server();
        AppDriver.storeLogin(account, "secret1");
        return launch();
    }

    private static Activity launch() throws Exception {
        Activity landed = AppDriver.start();
        for (int i = 0; i < 20 && landed instanceof SplashActivity; i++) {
            AppDriver.idle(500);
            landed = AppDriver.follow(landed);
        }
        AppDriver.idle(500);
        return landed;
    }

    /** Turns the looper until the condition holds (at most about ten seconds). */
    private static void until(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            AppDriver.idle(200);
        }
    }

    /** Runs the services the app asked to start, in order, as the system would. */
    private static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        AppDriver.idle(1000);
    }

    private static String field(String json, String name) throws Exception {
        return new ObjectMapper().readTree(json).path("response").path(name).asText();
    }

    /** The unread count of my blog demo's notice of the type, as the server's unread poll tells it. */
    private static String unreadCount(String json, int type) throws Exception {
        for (JsonNode notice : new ObjectMapper().readTree(json).path("response").path("notices")) {
            if (notice.path("type").asInt() == type && notice.path("blogUrl").asText().equals("demo")) {
                return notice.path("unreadCount").asText();
            }
        }
        return "";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the shown row of the list (the list's own click), which opens its menu; returns the menu's entries. */
    private static List<String> contextMenu(Fragment f, int row) {
        ListView lv = (ListView) list(f).getRefreshableView();
        int at = row + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(at - lv.getFirstVisiblePosition()), at, at);
        AppDriver.idle(300);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            out.add(items.getAdapter().getItem(i).toString());
        }
        return out;
    }

    /** Opens the row's menu and picks the entry. */
    private static void pick(Fragment f, int row, String entry) {
        int i = contextMenu(f, row).indexOf(entry);
        assertTrue(entry, i >= 0);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        AppDriver.idle(1000);
    }

    /** The rows of the fragment's plain list (side menu, dashboard). */
    private static List<String> blogRows(Fragment menu) {
        ListView lv = (ListView) menu.getView().findViewById(android.R.id.list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(texts(lv.getAdapter().getView(i, null, lv)).trim());
        }
        return out;
    }

    /** Another user posts on the server; returns the id of the user's newest post. */
    private static String serverPost(String account, String path, String form) throws Exception {
        serverCall(account, "POST", path, form);
        return AppDriver.server().getPosts(account.replaceAll("@.*", "")).get(0).get("feedId").toString();
    }

    /** A user acts on the server (logs in and calls an API path, with a form if given). */
    private static String serverCall(String account, String method, String path, String form) throws Exception {
        String base = AppDriver.server().getBaseUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/oauth/token?grant_type=password&username="
                + URLEncoder.encode(account, "UTF-8") + "&password=secret1").openConnection();
        String token = (String) new ObjectMapper().readValue(c.getInputStream(), Map.class).get("access_token");
        c = (HttpURLConnection) new URL(base + "/android/8/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        assertEquals(200, c.getResponseCode());
        Scanner body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return body.hasNext() ? body.next() : "";
    }
}
