/*
 * Runs the reading journeys end to end against the test server: the home feed with refresh,
 * paging, row reuse and its offline copy, the liked posts, the blogs in the side menu, a blog's
 * dashboard and posts, following and writing from a blog header, links inside a post, and the
 * official blog from the about page. Each test logs in through startAs, waits with shown and
 * until, and asserts on the texts rows returns. Posts and likes a test adds are undone in finally,
 * and the follow test clicks twice so it ends where it began, keeping the seed data the other
 * tests expect.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.serverCall;
import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellaza.android.fragment.AboutmeFragment;
import com.wellaza.android.fragment.BlogDetailFragment;
import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.fragment.LeftSideBarBlogListFragment;
import com.wellaza.android.fragment.LikeListFragment;
import com.wellaza.android.fragment.MessagePostFragment;
import com.wellaza.android.fragment.SettingFragment;
import com.wellaza.android.fragment.TagListFragment;
import com.wellaza.android.fragment.TextFeedDetailFragment;
import com.wellaza.android.fragment.WebViewFragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 11, J19-J25: the home feed, likes, my blogs in the side menu, a blog's posts, links, the official blog. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest extends ReadingJobs {

    // J19
    @Test
    public void homeFeedShowsEveryTypeNewestFirstRefreshesPagesAndStaysOffline() throws Exception {
        // Each expected row is a blog name followed by that row's shown texts joined with spaces,
        // as rows builds them.
        FeedListFragment home = home(startAs(DEMO));
        // Joined with newlines so that contains matches inside one row and indexOf can compare the
        // order of rows.
        String feed = String.join("\n", rows(home));
        for (String row : new String[] {"Demo's Notebook Hello WellaZa My first post here.", "Demo Photos Street corner",
                "Demo's Notebook x2 Two from the coast.", "Bob's Records Night Train Lanterns",
                "Demo's Notebook Good reading on type http://www.example.com/typography",
                "Bob's Records Blue Hour The Quiet Keys", "Alice Travels Harbour at dawn Got up at five",
                "WellaZa Team WellaZa 2.0 in one minute A short tour"}) {
            assertTrue(row + " in\n" + feed, feed.contains(row));
        }
        // Only three rows' order is checked: their offsets must rise down the list, newest first.
        assertTrue(feed, feed.indexOf("Hello WellaZa") < feed.indexOf("Night Train")
                && feed.indexOf("Night Train") < feed.indexOf("WellaZa 2.0"));

        // A second start online shows the rows kept in Feeds.json, then the server's page in their place: each once.
        FeedListFragment again = home(launch());
        // The extra idle lets the server's page replace the stored rows before the comparison;
        // equality shows that no row appears twice.
        AppDriver.idle(1000);
        assertEquals(feed, String.join("\n", rows(again)));

        // Ids of every post made, so that finally deletes them even when an assertion fails
        // midway.
        List<String> posted = new ArrayList<String>();
        try {
            posted.add(serverPost("bob@wellaza.example", "content=No+title"));
            posted.add(serverPost("bob@wellaza.example", "title=Only+a+title"));
            // With the two posts above this makes 23 new posts, more than the 20 rows a page
            // holds, so the refreshed first page holds only new posts and a second page is needed.
            for (int i = 0; i < 21; i++) {
                posted.add(serverPost("bob@wellaza.example", "title=Record+" + i + "&content=No." + i));
            }
            // Drags the pull list downward from y 10 to y 400 to start a refresh.
            touch(pullList(home), 10, 60, 400, 400);
            until(() -> rows(home).get(0).contains("Record 20"));
            List<String> page = rows(home);
            // The newest page runs from Record 20 down to Record 1, which is 20 rows, pushing
            // Record 0 and the two earlier posts onto the next page.
            assertEquals(20, page.size());
            assertEquals("Bob's Records Record 20 No.20", page.get(0));
            assertEquals("Bob's Records Record 1 No.1", page.get(19));

            // The footer at the end of the list loads the next page.
            ListView lv = list(home);
            // The last adapter position is the footer; its first child is the view that loads
            // more.
            View footer = ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
            assertEquals(View.VISIBLE, footer.getVisibility());
            footer.performClick();
            until(() -> rows(home).size() > 20);
            page = rows(home);
            // Index 20 is the first row of the second page, the oldest of the numbered posts.
            assertEquals("Bob's Records Record 0 No.0", page.get(20));
            assertTrue(page.get(page.size() - 1), page.get(page.size() - 1).contains("WellaZa 2.0 in one minute"));

            // A reused row that hid its title or text shows the link's or the video's as a new row does.
            String[][] reuse = {{"Bob's Records No title", "Demo's Notebook Good reading"},
                    {"Bob's Records Only a title", "Demo's Notebook Good reading"}, {"Alice Travels x2", "WellaZa Team"}};
            // Each pair renders the second row into the view made for the first, which hid a title
            // or text, and compares the result with a fresh render, so reuse must show the hidden
            // parts again.
            for (String[] r : reuse) {
                View old = lv.getAdapter().getView(position(home, r[0]), null, lv);
                assertEquals(texts(row(home, r[1])), texts(lv.getAdapter().getView(position(home, r[1]), old, lv)));
            }

            // Offline the next start shows the first page kept in Feeds.json, not the last one loaded.
            String server = System.getProperty("wellaza.server");
            // The server address changes for this one launch only; finally restores it so the
            // deletions and later tests reach the server.
            System.setProperty("wellaza.server", "http://127.0.0.1:9");
            try {
                // Only the first 20 of the loaded rows are expected, the page kept on refresh, not
                // the second page added after it.
                assertEquals(page.subList(0, 20), rows(home(launch())));
            } finally {
                System.setProperty("wellaza.server", server);
            }
        } finally {
            for (String id : posted) {
                // Each post is deleted as the account that made it.
                serverCall("bob@wellaza.example", "DELETE", "post?postId=" + id, null);
            }
        }
    }

    // J20
    @Test
    public void leftMenuLikesShowsMyLikedPosts() throws Exception {
        // Likes one more post before the app starts so the likes list loads it from the server;
        // finally takes the like back.
        serverCall(DEMO, "POST", "favor", "postId=1008&isFav=1");
        try {
            Activity main = startAs(DEMO);
            main.findViewById(R.id.actionbar_home_logo).performClick();
            main.findViewById(R.id.fragment_like_list).performClick();
            LikeListFragment likes = shown(main, LikeListFragment.class);
            until(() -> !rows(likes).isEmpty());
            String list = rows(likes).toString();
            // The list must hold the seeded like and the new one, and a post of the user's own
            // that was never liked must be absent.
            assertTrue(list, list.contains("Carol Draws Ink studies") && list.contains("Bob's Records Night Train"));
            assertTrue(list, !list.contains("Hello WellaZa"));
        } finally {
            serverCall(DEMO, "POST", "favor", "postId=1008&isFav=0");
        }
    }

    // J21
    @Test
    public void sideMenuShowsThreeOfMyBlogsAndMoreShowsAll() throws Exception {
        Activity main = startAs("erin@wellaza.example");
        LeftFragment menu = shown(main, LeftFragment.class);
        until(() -> !rows(menu).isEmpty());
        // The side menu shows three of the account's blogs, while the full list below shows it has
        // four.
        assertEquals("[Erin Writes, Erin Sketches, Erin Trips]", rows(menu).toString());
        View more = menu.getView().findViewById(R.id.menu_blog_list);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The more view opens the list of all blogs.
        more.performClick();
        LeftSideBarBlogListFragment all = shown(main, LeftSideBarBlogListFragment.class);
        assertEquals("[Erin Writes, Erin Sketches, Erin Trips, Erin Recipes]", rows(all).toString());
        all.getView().findViewById(R.id.btn_home).performClick();
        AppDriver.idle(300);
        // The home button closes the full list, and the side menu is shown again.
        assertNull(AppDriver.fragment(main, LeftSideBarBlogListFragment.class));
        shown(main, LeftFragment.class);
    }

    // J22
    @Test
    public void myBlogFromSideMenuShowsItsDashboardWithCountsAndUnread() throws Exception {
        Activity main = startAs(DEMO);
        // Runs the services the launch started so their work is done before the dashboard is read.
        runStartedServices();
        LeftFragment menu = shown(main, LeftFragment.class);
        until(() -> !rows(menu).isEmpty());
        // Taps the first blog in the side menu, giving 0 as both position and id with no header
        // count added.
        list(menu).performItemClick(list(menu).getChildAt(0), 0, 0);
        BlogDetailFragment dashboard = shown(main, BlogDetailFragment.class);
        assertTrue(texts(dashboard.getView()), texts(dashboard.getView()).startsWith("Demo's Notebook Everyday notes of the demo user."));
        // A default blog: no follow button, no members; counts as the server has them.
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.follow_button).getVisibility());
        // Expected counts come from the server's own reply instead of fixed numbers.
        JsonNode blog = json(serverCall(DEMO, "GET", "blog?blogUrl=demo", null));
        // my blog's messages (type 2 notices) and inbox (type 4), badged with the unread counts the poll brought
        String[] unread = new String[5];
        for (JsonNode notice : json(serverCall(DEMO, "GET", "notice/unread", null)).path("notices")) {
            if (notice.path("blogUrl").asText().equals("demo")) {
                unread[notice.path("type").asInt()] = notice.path("unreadCount").asText();
            }
        }
        // The dashboard rows are fixed labels with the blog's counts and the unread counts for
        // types 2 and 4.
        assertEquals("[Posts " + blog.path("postCount") + ", Followers " + blog.path("followerCount")
                + ", Notifications " + unread[2] + ", Messages " + unread[4] + "]", rows(dashboard).toString());

        // The first dashboard row opens the blog's posts, and every row there must belong to that
        // blog.
        list(dashboard).performItemClick(list(dashboard).getChildAt(0), 0, 0);
        BlogListFragment posts = shown(main, BlogListFragment.class);
        until(() -> !rows(posts).isEmpty());
        assertTrue(rows(posts).toString(), rows(posts).toString().contains("Demo's Notebook Hello WellaZa"));
        for (String row : rows(posts)) {
            assertTrue(row, row.startsWith("Demo's Notebook"));
        }

        // Home from the menu shows the home feed again, not the posts over it.
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_feed_list).performClick();
        // Choosing home removes the posts fragment instead of leaving it over the feed.
        assertNull(AppDriver.fragment(main, BlogListFragment.class));
        assertTrue(rows(home(main)).toString().contains("Bob's Records Night Train"));
    }

    // J23
    @Test
    public void feedRowNameOpensTheBlogsPostsWithFollowAndLetter() throws Exception {
        Activity main = startAs(DEMO);
        // Taps the blog name inside the row, not the row itself, which opens the blog's posts
        // instead of the post.
        row(home(main), "Bob's Records Night Train").findViewById(R.id.list_blog_item_name).performClick();
        BlogListFragment blog = shown(main, BlogListFragment.class);
        until(() -> !rows(blog).isEmpty());
        // Adapter position 1 is read as the blog header, with its name, description and buttons.
        View header = list(blog).getAdapter().getView(1, null, list(blog));
        assertEquals("Bob's Records Music I keep playing.", texts(header).trim());
        assertEquals("[Bob's Records Night Train Lanterns, Bob's Records Blue Hour The Quiet Keys]", rows(blog).toString());

        ImageView follow = (ImageView) header.findViewById(R.id.follow_button);
        // The icon expected before any click and after each of two clicks: followed, unfollowed,
        // then followed again, so the test ends as the seed had it.
        int[] icons = {R.drawable.btn_remove_follow, R.drawable.btn_follow, R.drawable.btn_remove_follow};
        for (int i = 0; i < icons.length; i++) {
            int icon = icons[i];
            if (i > 0) {
                follow.performClick();
            }
            // Waits for the icon because the follow call finishes later; each icon must match the
            // server's followed flag, 1 for the remove icon and 0 for the follow icon.
            until(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == icon);
            assertEquals(icon, shadowOf(follow.getDrawable()).getCreatedFromResId());
            assertEquals(icon == R.drawable.btn_follow ? 0 : 1,
                    json(serverCall(DEMO, "GET", "blog?blogUrl=bob", null)).path("followed").asInt());
        }

        header.findViewById(R.id.message_button).performClick();
        shown(main, MessagePostFragment.class);
    }

    // J24
    @Test
    public void linksInAPostOpenTheBlogTheTagOrTheBrowser() throws Exception {
        // Posts a text whose HTML holds an app blog link, an app tag link and a web link,
        // URL-encoded as form data.
        String id = serverPost(DEMO, "title=Links&content=" + URLEncoder.encode("<p><a href=\"wellaza://blog?diandianblogurl=alice\">"
                + "Alice</a> <a href=\"wellaza://tag?diandiantag=travel\">travel</a> <a href=\"http://www.example.com/about\">about</a>"
                + "</p>", "UTF-8"));
        try {
            Activity main = startAs(DEMO);
            Activity detail = openRow(main, home(main), "Demo's Notebook Links");
            WebView post = (WebView) detail.findViewById(R.id.content);
            assertTrue(html(post), html(post).contains("<a href=\"wellaza://blog?diandianblogurl=alice\">"));

            // a blog the server doesn't know (404): the post stays
            tapLink(post, "wellaza://blog?diandianblogurl=nobody");
            // Waits for the app's request for the unknown blog, then idles so its reply is handled
            // before checking that no blog list opened.
            until(() -> AppDriver.server().getRequests().contains("GET /android/8/blog?blogUrl=nobody"));
            AppDriver.idle(500);
            assertNull(AppDriver.fragment(detail, BlogListFragment.class));
            shown(detail, TextFeedDetailFragment.class);

            tapLink(post, "wellaza://blog?diandianblogurl=alice");
            BlogListFragment blog = shown(detail, BlogListFragment.class);
            until(() -> !rows(blog).isEmpty());
            assertTrue(rows(blog).toString(), rows(blog).get(0).startsWith("Alice Travels"));
            // Going back leaves the opened list, so the next link is tapped on the post again.
            detail.onBackPressed();

            tapLink(post, "wellaza://tag?diandiantag=travel");
            shown(detail, TagListFragment.class);
            detail.onBackPressed();

            tapLink(post, "http://www.example.com/about");
            WebViewFragment browser = shown(detail, WebViewFragment.class);
            // The web link opens in the app's own web view fragment with the URL as given.
            assertEquals("http://www.example.com/about",
                    shadowOf((WebView) browser.getView().findViewById(R.id.fragment_web_view)).getLastLoadedUrl());
        } finally {
            // Deletes the post even if an assertion failed.
            serverCall(DEMO, "DELETE", "post?postId=" + id, null);
        }
    }

    // J25
    @Test
    public void aboutPageOpensTheOfficialBlog() throws Exception {
        Activity main = startAs(DEMO);
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_setting).performClick();
        SettingFragment settings = shown(main, SettingFragment.class);
        // Finds the about entry by its shown text, then uses the same index for getChildAt, so the
        // settings list must have no header and show that entry without scrolling.
        int about = rows(settings).indexOf(string(R.string.setting_about_me_title));
        list(settings).performItemClick(list(settings).getChildAt(about), about, about);
        AboutmeFragment page = shown(main, AboutmeFragment.class);
        // The expected version is read from the package, so the check follows whatever the build
        // sets.
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals(string(R.string.current_version) + version, text(main, R.id.current_version_number));
        page.getView().findViewById(R.id.dandian_official_blog).performClick();
        BlogListFragment blog = shown(main, BlogListFragment.class);
        until(() -> !rows(blog).isEmpty());
        // Position 1 is the blog header, as in the follow test.
        assertEquals("WellaZa Team News from the WellaZa team.", texts(list(blog).getAdapter().getView(1, null, list(blog))).trim());
        assertTrue(rows(blog).toString(), rows(blog).toString().contains("WellaZa Team WellaZa 2.0 in one minute"));
    }

    private static JsonNode json(String reply) throws Exception {
        // Every reply is parsed and its response field returned; a missing field gives a missing
        // node, whose path and asText calls give defaults instead of null.
        return new ObjectMapper().readTree(reply).path("response");
    }
}
