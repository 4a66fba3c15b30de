/*
 * Runs the social features end to end under Robolectric. Each test logs in as demo against the
 * local server, drives the real activities and fragments with clicks and taps, and then checks the
 * result twice: on screen, and by reading the server's state back through the API. The user-side
 * helpers (click, tap, rowWith, chooseInDialog) idle the looper after every action so that
 * asynchronous loads settle before the next step. The server-side helpers (api, post, newPost)
 * send as the stored login, while asUser goes through AppDriver.serverCall as another seed user.
 * Data a test must see is posted before the app starts, and nanoTime suffixes keep repeated runs
 * from colliding.
 */
package com.wellaza.android;

import static com.wellaza.android.ReadingJobs.list;
import static com.wellaza.android.ReadingJobs.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.wellaza.android.activity.ComposeActivity;
import com.wellaza.android.activity.FeedDetailActivity;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.fragment.BlogDetailFragment;
import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.fragment.CommentPostFragment;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.FeedbackFragment;
import com.wellaza.android.fragment.FollowerFragment;
import com.wellaza.android.fragment.FollowingFragment;
import com.wellaza.android.fragment.InboxThreadFragment;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.fragment.MessageFragment;
import com.wellaza.android.fragment.MessagePostFragment;
import com.wellaza.android.fragment.NotesFragment;
import com.wellaza.android.fragment.ReblogFragment;
import com.wellaza.android.fragment.SettingFragment;
import com.wellaza.android.fragment.TagFragment;
import com.wellaza.android.fragment.TagListFragment;
import com.wellaza.android.service.WellaZaService;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 12 (J32-J48): like, comment, reblog, delete, share, follow, blog lists, tags, letters, messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * The argument key under which BlogListFragment receives the blog it shows; tests read it back
     * to learn which blog a tap opened.
     */
    static final String BLOG_URL = "com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL";

    @Test
    public void likeAndUnlikeFromDetail() throws Exception {
        // newPost logs in and posts before the app starts, so the first home-feed load already
        // contains this post and openDetail can find it.
        String id = newPost("Like me");
        Activity detail = openDetail(startLoggedIn(), "Like me");
        // The same button toggles the like: the first click must add the post to demo's favourites
        // timeline and the second must remove it.
        click(detail.findViewById(R.id.menu_action_like));
        assertTrue(feedIds("favor/timeline?count=20").contains(id));
        click(detail.findViewById(R.id.menu_action_like));
        assertFalse(feedIds("favor/timeline?count=20").contains(id));
    }

    @Test
    public void commentOnPostAndEmptyCommentRefused() throws Exception {
        String id = newPost("Comment me");
        Activity detail = openDetail(startLoggedIn(), "Comment me");
        click(detail.findViewById(R.id.menu_action_comment));
        View form = AppDriver.fragment(detail, CommentPostFragment.class).getView();
        EditText text = (EditText) form.findViewById(R.id.reblog_text_edittext);
        // Text made only of spaces counts as empty: after the send, the server must still report 0
        // notes for the post.
        text.setText("   ");
        click(form.findViewById(R.id.simple_action_bar_right_btn));
        assertEquals(0, api("notes?count=20&postId=" + id).path("count").asInt());
        text.setText("Nice one");
        click(form.findViewById(R.id.simple_action_bar_right_btn));
        // A successful send closes the comment form, and the detail's notes counter then reads 1
        // followed by its suffix character.
        assertNull(AppDriver.fragment(detail, CommentPostFragment.class));
        assertEquals("1\u2103", ((TextView) detail.findViewById(R.id.detail_comment)).getText().toString());
        assertEquals("Nice one", api("notes?count=20&postId=" + id).path("notes").path(0).path("description").asText());
    }

    @Test
    public void replyToANoteGoesToItsAuthor() throws Exception {
        String id = newPost("Reply to note");
        // alice comments before demo's app starts, so her note is on the first page the notes list
        // loads.
        asUser("alice@wellaza.example", "post/reply", "postId", id, "content", "First!");
        Activity detail = openDetail(startLoggedIn(), "Reply to note");
        // Tapping the notes counter opens NotesFragment, and executePendingTransactions attaches
        // it at once, so the footer click below lands while the first page is still loading.
        detail.findViewById(R.id.detail_comment).performClick();
        ((FragmentActivity) detail).getSupportFragmentManager().executePendingTransactions();
        // "more" tapped while the notes still load: the first page is shown, not skipped
        click(footer(AppDriver.fragment(detail, NotesFragment.class)));
        tap(list(AppDriver.fragment(detail, NotesFragment.class)), "First!");
        // Choosing Reply on alice's note must address the reply to her, which the server records
        // as a replyUrls list holding exactly alice.
        chooseInDialog("Reply");
        View form = AppDriver.fragment(detail, CommentPostFragment.class).getView();
        ((EditText) form.findViewById(R.id.reblog_text_edittext)).setText("Thanks!");
        click(form.findViewById(R.id.simple_action_bar_right_btn));
        assertEquals("Thanks!", api("notes?count=20&postId=" + id).path("notes").path(0).path("description").asText());
        assertEquals(Arrays.asList("alice"), AppDriver.server().getReceived("/android/8/post/reply").get("replyUrls"));
    }

    @Test
    public void reblogWithCommentShowsOnMyDefaultBlog() throws Exception {
        // The reblog must end up with source feedId 1002, the post whose detail is opened here.
        Activity detail = openDetail(startLoggedIn(), "Alice Travels", "Harbour at dawn");
        // The notes count before the reblog is kept, so the test can check that the detail adds
        // exactly one once the result comes back.
        String notes = ((TextView) detail.findViewById(R.id.detail_comment)).getText().toString();
        detail.findViewById(R.id.menu_retweet).performClick();
        // The detail starts ComposeActivity for a result; the test builds that activity itself
        // from the captured intent and later returns RESULT_OK to the detail with receiveResult.
        Intent reblog = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity compose = Robolectric.buildActivity(ComposeActivity.class, reblog).setup().get();
        AppDriver.idle(500);
        View form = AppDriver.fragment(compose, ReblogFragment.class).getView();
        ((EditText) form.findViewById(R.id.webView)).setText("Reblogged with a word");
        click(form.findViewById(R.id.simple_action_bar_right_btn));
        assertTrue(compose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
        // The newest feed on demo's blog timeline must be the reblog, carrying its source post and
        // the added text.
        JsonNode mine = api("blog/timeline?count=20&blogUrl=demo").path("feeds").path(0);
        assertEquals("1002", mine.path("source").path("feedId").asText());
        assertEquals("Reblogged with a word", mine.path("content").asText());
        shadowOf(detail).receiveResult(reblog, Activity.RESULT_OK, null);
        // The suffix is stripped, the number is parsed, and one is added: a counter showing 5 plus
        // the suffix must show 6 plus the suffix after the result arrives.
        assertEquals(Integer.parseInt(notes.replace("\u2103", "")) + 1 + "\u2103",
                ((TextView) detail.findViewById(R.id.detail_comment)).getText().toString());
    }

    @Test
    public void deleteMyPostFromDetail() throws Exception {
        String id = newPost("Delete me");
        Activity detail = openDetail(startLoggedIn(), "Delete me");
        // Delete sits in the more menu and needs the confirm dialog's positive button; the detail
        // must then finish, and the post must be gone from both demo's blog and the home timeline.
        click(detail.findViewById(R.id.menu_action_more));
        chooseInDialog("Delete");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(detail.isFinishing());
        assertFalse(feedIds("blog/timeline?count=100&blogUrl=demo").contains(id));
        assertFalse(feedIds("timeline?count=100").contains(id));
    }

    @Test
    public void sharePostTextAndImage() throws Exception {
        newPost("Share me");
        Activity main = startLoggedIn();
        // Storage is reported as mounted before either share; the image case then checks that the
        // file named by EXTRA_STREAM is not empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent send = share(openDetail(main, "Share me"));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // A text post shares its title followed by its body with the markup stripped: the title
        // "Share me" plus the body "<p>Share me body</p>" gives "Share me Share me body".
        assertEquals("Share me Share me body", send.getStringExtra(Intent.EXTRA_TEXT));
        send = share(openDetail(main, "Two from the coast."));
        assertEquals("image/*", send.getType());
        assertEquals("Two from the coast.", send.getStringExtra(Intent.EXTRA_TEXT));
        File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(shared.length() > 0);
    }

    @Test
    public void followAndUnfollowFromBlogHeader() throws Exception {
        Activity main = startLoggedIn();
        // The avatar in alice's home-feed row opens her blog in BlogListFragment, whose header
        // holds the follow button.
        click(rowWith(homeFeed(main, "Alice Travels"), "Alice Travels").findViewById(R.id.list_blog_item_avatar));
        View follow = AppDriver.fragment(main, BlogListFragment.class).getView().findViewById(R.id.follow_button);
        // The starting state is read from the server because other tests may already follow alice.
        // The loop clicks twice and expects alice in the following list, and her post 1002 on the
        // home timeline, to flip together each time and end where they began.
        boolean followed = values(api("following?count=100").path("followings"), "url").contains("alice");
        for (boolean now : new boolean[] {!followed, followed}) {
            click(follow);
            assertEquals(now, values(api("following?count=100").path("followings"), "url").contains("alice"));
            assertEquals(now, feedIds("timeline?count=100").contains("1002"));
        }
    }

    @Test
    public void followersOfMyBlogOpenTheirBlogs() throws Exception {
        Activity main = startLoggedIn();
        // Every follower the server lists must have a row; items counts only data rows, so the two
        // counts must be equal exactly.
        ListView list = list(openFromDashboard(main, "Demo's Notebook", "Followers"));
        JsonNode all = api("blog/followers?count=20&blogUrl=demo").path("followers");
        assertEquals(all.size(), items(list));
        for (JsonNode b : all) {
            rowWith(list, b.path("name").asText());
        }
        assertRowOpensBlog(main, list, all.path(0).path("name").asText(), all.path(0).path("url").asText());
        // opened again, with "more" tapped while its first page still loads: that page is shown once
        main.onBackPressed();
        rowWith(list(AppDriver.fragment(main, FollowerFragment.class)), all.path(0).path("name").asText()).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        // The footer is clicked right after the blog fragment attaches, while its first page is
        // still loading; the list must then hold that blog's first timeline page exactly once, not
        // twice.
        click(footer(AppDriver.fragment(main, BlogListFragment.class)));
        assertEquals(feedIds("blog/timeline?count=20&blogUrl=" + all.path(0).path("url").asText()).size(),
                items(list(AppDriver.fragment(main, BlogListFragment.class))));
    }

    @Test
    public void membersOfASharedBlog() throws Exception {
        Activity main = startLoggedIn();
        ListView list = list(openFromDashboard(main, "Demo Photos", "Members"));
        // The shared blog has exactly two members, demo's own blog and alice's.
        assertEquals(2, items(list));
        rowWith(list, "Demo's Notebook");
        assertRowOpensBlog(main, list, "Alice Travels", "alice");
        // back on the dashboard, the Members row (badge 2) reused for Followers (none yet) shows no badge
        main.onBackPressed();
        main.onBackPressed();
        AppDriver.idle(500);
        ListView menu = list(AppDriver.fragment(main, BlogDetailFragment.class));
        // getView is called for the Followers position with the Members row as convertView, the
        // way a ListView recycles rows; the reused row must hide the count badge it carried.
        View reused = menu.getAdapter().getView(menu.getPositionForView(rowWith(menu, "Followers")), rowWith(menu, "Members"), menu);
        assertEquals(View.GONE, reused.findViewById(R.id.count_menu_dashboard).getVisibility());
    }

    @Test
    public void blogsIFollowArePaged() throws Exception {
        Activity main = startLoggedIn();
        // Following 21 new blogs guarantees the list needs more than one 20-row page.
        for (int i = 1; i <= 21; i++) {
            String account = "pager" + System.nanoTime() + "@wellaza.example";
            asUser(null, "register/email", "account", account, "password", "secret1", "name", "Pager " + i);
            // The new blog's url is the account's local part, so the follow sends the account with
            // everything from the @ onward removed.
            post("blog/follow", "blogUrl", account.replaceAll("@.*", ""), "isFollow", "true");
        }
        click(main.findViewById(R.id.fragment_setting));
        tap(list(AppDriver.fragment(main, SettingFragment.class)), "Following");
        Fragment following = AppDriver.fragment(main, FollowingFragment.class);
        assertEquals(20, items(list(following)));
        click(footer(following));
        // After one more page the list holds 40 rows, or the server's total if that is smaller;
        // for example, 23 followings give 23 rows.
        assertEquals(Math.min(40, api("following?count=20").path("count").asInt()), items(list(following)));
        rowWith(list(following), "Pager 21");
        assertRowOpensBlog(main, list(following), "Alice Travels", "alice");
        // opened again, with "more" tapped while the first page still loads: that page is shown once
        main.onBackPressed();
        main.onBackPressed();
        ListView settings = list(AppDriver.fragment(main, SettingFragment.class));
        View row = rowWith(settings, "Following");
        // performItemClick at the row's own position reopens Following the same way the settings
        // list dispatches a tap.
        settings.performItemClick(row, settings.getPositionForView(row), 0);
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        click(footer(AppDriver.fragment(main, FollowingFragment.class)));
        following = AppDriver.fragment(main, FollowingFragment.class);
        // After the footer click during loading, the list must show exactly the first 20 rows,
        // including the server's first following.
        assertEquals(20, items(list(following)));
        rowWith(list(following), api("following?count=20").path("followings").path(0).path("name").asText());
    }

    @Test
    public void tagsPageShowsMyAndHotTagsAndOpensATag() throws Exception {
        Activity main = startLoggedIn();
        click(main.findViewById(R.id.fragment_tags));
        View page = AppDriver.fragment(main, TagFragment.class).getView();
        ListView list = (ListView) page.findViewById(android.R.id.list);
        List<String> mine = values(api("tag"), "tag");
        rowWith(list, "My tags");
        for (String tag : mine) {
            rowWith(list, tag);
        }
        rowWith(list, "Hot tags");
        String hot = null;
        // Hot tags that are already among my tags are skipped; every other hot tag must have a
        // row, and the last of them is the one opened.
        for (String tag : values(api("tag/hot?count=30"), "tag")) {
            if (!mine.contains(tag)) {
                rowWith(list, hot = tag);
            }
        }
        tap(list, hot);
        assertEquals(hot, shownTag(main));
        main.onBackPressed();
        EditText search = (EditText) page.findViewById(R.id.search_edit_text);
        // Typing a query and pressing the search button must open that tag's feed.
        search.setText("harbour");
        click(page.findViewById(R.id.search));
        assertEquals("harbour", shownTag(main));
        main.onBackPressed();
        // The padded query must reach the tag feed trimmed; the editor's search action gets the
        // same idle time before the check.
        search.setText(" sunset ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle(1500);
        assertEquals("sunset", shownTag(main));
    }

    @Test
    public void tagFeedIsPaged() throws Exception {
        Activity main = startLoggedIn();
        String tag = "paged" + System.nanoTime();
        // 21 posts under one fresh tag: the first page shows 20 rows including the newest, Paged
        // 21, and the footer adds the last one, Paged 1.
        for (int i = 1; i <= 21; i++) {
            asUser("carol@wellaza.example", "text", "blogUrl", "carol", "title", "Paged " + i, "content", "<p>Page</p>", "tags", tag);
        }
        TagListFragment feed = openTag(main, tag);
        assertEquals(20, items(list(feed)));
        rowWith(list(feed), "Paged 21");
        click(footer(feed));
        assertEquals(21, items(list(feed)));
        rowWith(list(feed), "Paged 1");
        // a tag with a space and an ampersand shows its own posts
        main.onBackPressed();
        AppDriver.idle(500);
        // asUser URL-encodes form values, so the space and the ampersand reach the server inside
        // the tag rather than splitting the form.
        String odd = "rock & roll " + System.nanoTime();
        asUser("carol@wellaza.example", "text", "blogUrl", "carol", "title", "Odd tag", "content", "<p>Odd</p>", "tags", odd);
        rowWith(list(openTag(main, odd)), "Odd tag");
    }

    @Test
    public void watchAndUnwatchATagFromItsFeed() throws Exception {
        String tag = "watch" + System.nanoTime();
        // A freshly named tag starts unsubscribed, so the button starts at Subscribe; each click
        // must flip both the server's tag list and the button label.
        TextView button = (TextView) openTag(startLoggedIn(), tag).getView().findViewById(R.id.action_bar_right_button);
        assertEquals("Subscribe", button.getText().toString());
        click(button);
        assertTrue(values(api("tag"), "tag").contains(tag));
        assertEquals("Unsubscribe", button.getText().toString());
        click(button);
        assertFalse(values(api("tag"), "tag").contains(tag));
        assertEquals("Subscribe", button.getText().toString());
    }

    @Test
    public void inboxSessionsWithUnreadCounts() throws Exception {
        // alice's letter, sent before the app starts, gives demo at least one session with unread
        // letters.
        asUser("alice@wellaza.example", "inbox/letter", "receiveBlogUrl", "demo", "content", "Are you there?");
        ListView list = list(openFromDashboard(startLoggedIn(), "Demo's Notebook", "Messages"));
        for (JsonNode s : api("inbox/session?count=20&blogUrl=demo").path("sessions")) {
            // Each session row must show its unread count only when it is positive; a hidden count
            // compares as an empty string, just as a zero count does.
            TextView count = (TextView) rowWith(list, s.path("oppsiteName").asText()).findViewById(R.id.list_generic_item_subtitle_text);
            int unread = s.path("unreadCount").asInt();
            assertEquals(unread > 0 ? String.valueOf(unread) : "", count.isShown() ? count.getText().toString() : "");
        }
        assertTrue(rowWith(list, "Alice Travels").findViewById(R.id.list_generic_item_subtitle_text).isShown());
    }

    @Test
    public void letterThreadReplyAndEmptyReplyRefused() throws Exception {
        asUser("alice@wellaza.example", "inbox/letter", "receiveBlogUrl", "demo", "content", "Coffee later?");
        Activity main = startLoggedIn();
        tap(list(openFromDashboard(main, "Demo's Notebook", "Messages")), "Alice Travels");
        View thread = AppDriver.fragment(main, InboxThreadFragment.class).getView();
        ListView letters = (ListView) thread.findViewById(android.R.id.list);
        rowWith(letters, "Coffee later?");
        // The number of letters is kept so the test can show that a send of only spaces adds none.
        int shown = items(letters);
        EditText input = (EditText) thread.findViewById(R.id.edit_text_webview_url);
        // Send starts disabled while the input is empty; after only spaces are typed, a send click
        // must leave the letter count unchanged.
        assertFalse(thread.findViewById(R.id.button_send).isEnabled());
        input.setText("   ");
        click(thread.findViewById(R.id.button_send));
        assertEquals(shown, items(letters));
        input.setText("Sure, at four");
        click(thread.findViewById(R.id.button_send));
        rowWith(letters, "Sure, at four");
        // A sent letter appears in the thread and clears the input; the server must then list
        // alice's session first, with the new letter first in it and demo as its sender.
        assertEquals("", input.getText().toString());
        JsonNode s = api("inbox/session?count=20&blogUrl=demo").path("sessions").path(0);
        assertEquals("alice", s.path("oppsiteBlogCNname").asText());
        JsonNode last = api("inbox/letter?count=20&sessionId=" + s.path("id").asText()).path("letters").path(0);
        assertEquals("Sure, at four", last.path("content").asText());
        assertEquals("demo", last.path("sender").path("url").asText());
    }

    @Test
    public void privateLetterFromABlogHeader() throws Exception {
        Activity main = startLoggedIn();
        // Bob's avatar in the home feed opens his blog; its message button opens the
        // private-letter form, which must close after the letter is sent.
        click(rowWith(homeFeed(main, "Bob's Records"), "Bob's Records").findViewById(R.id.list_blog_item_avatar));
        click(AppDriver.fragment(main, BlogListFragment.class).getView().findViewById(R.id.message_button));
        View form = AppDriver.fragment(main, MessagePostFragment.class).getView();
        ((EditText) form.findViewById(R.id.input)).setText("Which album is that from?");
        click(form.findViewById(R.id.send_btn));
        assertNull(AppDriver.fragment(main, MessagePostFragment.class));
        // The letter is found by scanning demo's sessions for the one with bob, and the test fails
        // if no such session exists.
        for (JsonNode s : api("inbox/session?count=20").path("sessions")) {
            if ("bob".equals(s.path("oppsiteBlogCNname").asText())) {
                JsonNode letter = api("inbox/letter?count=20&sessionId=" + s.path("id").asText()).path("letters").path(0);
                assertEquals("Which album is that from?", letter.path("content").asText());
                return;
            }
        }
        throw new AssertionError("no session with bob");
    }

    @Test
    public void messagesOfMyBlogOpenSenderAndPost() throws Exception {
        String id = newPost("Notify me");
        String comment = "Lovely " + System.nanoTime();
        asUser("alice@wellaza.example", "post/reply", "postId", id, "content", comment);
        Activity main = startLoggedIn();
        ListView list = list(openFromDashboard(main, "Demo's Notebook", "Notifications"));
        // Notification rows show the blog names cut short with an ellipsis, so rows are matched on
        // the text exactly as shown.
        rowWith(list, "Bob's Reco... followed Demo's Notebook");
        View row = tap(list, comment);
        assertEquals("Alice Trav... commented on Demo's Notebook 的 Text:Notify me",
                ((TextView) row.findViewById(R.id.content_view)).getText().toString());
        // Tapping a notification opens a dialog: the sender's name opens BlogListFragment on
        // alice, and View post starts FeedDetailActivity with the post's id.
        chooseInDialog("Alice Travels");
        assertEquals("alice", AppDriver.fragment(main, BlogListFragment.class).getArguments().getString(BLOG_URL));
        main.onBackPressed();
        tap(list, comment);
        chooseInDialog("View post");
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FEED_ID"));
        // two pages, then a pull-to-refresh that fails: "more" brings the third page, not the second again
        for (int i = 0; i < 20; i++) {
            asUser("alice@wellaza.example", "post/reply", "postId", id, "content", "Again " + i);
        }
        View pull = AppDriver.fragment(main, MessageFragment.class).getView().findViewById(R.id.refresh_listview);
        list = list(AppDriver.fragment(main, MessageFragment.class));
        // Scrolling to the top and then dragging down over the pull view starts a refresh, which
        // reloads the list to a single page of 20.
        list.scrollListBy(-10000);
        AppDriver.idle(100);
        touch(pull, 10, 60, 400, 400);
        AppDriver.idle(1500);
        assertEquals(20, items(list));
        click(footer(AppDriver.fragment(main, MessageFragment.class)));
        ListView shown = list;
        // This second refresh runs while the server cannot be reached, so it fails; the following
        // footer click must still fetch page three, giving 60 rows or the server's total if that
        // is smaller.
        AppDriver.offline(() -> {
            shown.scrollListBy(-10000);
            AppDriver.idle(100);
            touch(pull, 10, 60, 400, 400);
            AppDriver.idle(1500);
        });
        click(footer(AppDriver.fragment(main, MessageFragment.class)));
        assertEquals(Math.min(60, api("message/list?count=20&blogUrl=demo").path("count").asInt()), items(list));
    }

    @Test
    public void replyToAMessageAddressedToMe() throws Exception {
        String title = "Bob asks " + System.nanoTime();
        login();
        // bob's post is made while demo is logged in, and its id is then read from bob's blog
        // timeline by matching the title.
        asUser("bob@wellaza.example", "text", "blogUrl", "bob", "title", title, "content", "<p>" + title + "</p>");
        String id = null;
        for (JsonNode f : api("blog/timeline?count=20&blogUrl=bob").path("feeds")) {
            if (title.equals(f.path("title").asText())) {
                id = f.path("feedId").asText();
            }
        }
        String question = "Demo, what do you think? " + System.nanoTime();
        // alice's note names demo in replyUrls, which is what puts it among demo's notifications;
        // demo's reply must then be addressed to alice only.
        asUser("alice@wellaza.example", "post/reply", "postId", id, "replyUrls", "demo", "content", question);
        Activity main = startLoggedIn();
        tap(list(openFromDashboard(main, "Demo's Notebook", "Notifications")), question);
        chooseInDialog("Reply");
        View form = AppDriver.fragment(main, CommentPostFragment.class).getView();
        ((EditText) form.findViewById(R.id.reblog_text_edittext)).setText("Agreed");
        click(form.findViewById(R.id.simple_action_bar_right_btn));
        assertEquals("Agreed", api("notes?count=20&postId=" + id).path("notes").path(0).path("description").asText());
        assertEquals(Arrays.asList("alice"), AppDriver.server().getReceived("/android/8/post/reply").get("replyUrls"));
    }

    @Test
    public void feedbackFromSettingsWithDeviceLine() throws Exception {
        Activity main = startLoggedIn();
        click(main.findViewById(R.id.fragment_setting));
        tap(list(AppDriver.fragment(main, SettingFragment.class)), "Feedback");
        View form = AppDriver.fragment(main, FeedbackFragment.class).getView();
        // Send stays disabled until some text is typed.
        assertFalse(form.findViewById(R.id.send_btn).isEnabled());
        ((EditText) form.findViewById(R.id.input)).setText("The feed is great");
        click(form.findViewById(R.id.send_btn));
        List<String> received = AppDriver.server().getFeedback();
        String last = received.get(received.size() - 1);
        // The server must receive the text behind a bracketed line holding the device as
        // "robolectric robolectric", app version 2.0.0 and two fields that may hold any value; a
        // toast must confirm the send and the form must close.
        assertTrue(last, last.matches("\\[设备：robolectric robolectric，系统版本：.+，点点版本：2\\.0\\.0，当前网络：.+\\] The feed is great"));
        assertEquals("Message sent.", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.fragment(main, FeedbackFragment.class));
    }

    // ---- the app, as a user drives it ----

    static Activity startLoggedIn() throws Exception {
        // The login is stored before start so the app opens as demo, and the idle lets the first
        // feed load finish.
        login();
        Activity landed = AppDriver.start();
        AppDriver.idle(1500);
        return landed;
    }

    static void click(View v) {
        v.performClick();
        // Every click is followed by 1500 ms of idle, so the server round trips it starts can
        // finish before the caller checks anything.
        AppDriver.idle(1500);
    }

    /** Taps the list's row showing the texts as a user does (a row with its own click listener takes the tap). */
    static View tap(ListView list, String... texts) {
        View row = rowWith(list, texts);
        int position = list.getPositionForView(row);
        // performClick returns false when the row has no click listener of its own; only then is
        // the list's item click sent, so a tap is never delivered twice.
        if (!row.performClick()) {
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppDriver.idle(1500);
        return row;
    }

    /** The list's row showing all the texts, scrolled to. */
    static View rowWith(ListView list, String... texts) {
        View row = find(list, texts);
        if (row == null) {
            // The message lists the texts that were looked for, so a failing test shows which row
            // was missing.
            throw new AssertionError("no row " + Arrays.toString(texts));
        }
        return row;
    }

    /**
     * Each position is selected in turn to scroll it into view, because only attached children can
     * be checked; the first visible row holding every text wins, and null means no row did.
     */
    static View find(ListView list, String... texts) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            AppDriver.idle(50);
            for (int c = 0; c < list.getChildCount(); c++) {
                boolean all = true;
                for (String text : texts) {
                    all &= hasText(list.getChildAt(c), text);
                }
                if (all) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    /** The home feed, its next pages loaded until a row shows all the texts (other tests post too). */
    static ListView homeFeed(Activity main, String... texts) {
        Fragment home = AppDriver.fragment(main, FeedListFragment.class);
        // At most four more pages are loaded, stopping as soon as a row shows all the texts.
        for (int page = 1; page < 5 && find(list(home), texts) == null; page++) {
            click(footer(home));
        }
        return list(home);
    }

    static int items(ListView list) {
        // The wrapped adapter's count leaves out header and footer views, so it is the number of
        // data rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The "more" footer of a paged list (the layout around its text takes the click). */
    static View footer(Fragment f) {
        // The footer text's grandparent is the layout that takes the click.
        return (View) f.getView().findViewById(R.id.msbap_footer_text).getParent().getParent();
    }

    /** A post's detail as its home-feed row opens it. */
    static Activity openDetail(Activity main, String... texts) throws Exception {
        tap(homeFeed(main, texts), texts);
        return AppDriver.follow(main);
    }

    static Intent share(Activity detail) {
        click(detail.findViewById(R.id.menu_action_more));
        chooseInDialog("Share");
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser, and the ACTION_SEND intent the tests inspect is
        // carried in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The notice service run once as the main screen starts it (J07), then a row of a blog's dashboard from the side menu. */
    static Fragment openFromDashboard(Activity main, String blog, String row) throws Exception {
        // The intent taken here is the one main queued at start; the service is run on it before
        // the side menu is opened.
        Robolectric.buildService(WellaZaService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        AppDriver.idle(1500);
        tap(list(AppDriver.fragment(main, LeftFragment.class)), blog);
        tap(list(AppDriver.fragment(main, BlogDetailFragment.class)), row);
        List<Fragment> shown = AppDriver.fragments(main);
        // The last fragment shown is the page the dashboard row just opened.
        return shown.get(shown.size() - 1);
    }

    static void assertRowOpensBlog(Activity main, ListView list, String name, String url) throws Exception {
        tap(list, name);
        BlogListFragment blog = AppDriver.fragment(main, BlogListFragment.class);
        // The opened blog's list must hold one row per feed on that blog's first 20-item timeline
        // page.
        assertEquals(url, blog.getArguments().getString(BLOG_URL));
        assertEquals(feedIds("blog/timeline?count=20&blogUrl=" + url).size(), items(list(blog)));
    }

    /** A tag's feed as the tags page's search opens it. */
    static TagListFragment openTag(Activity main, String tag) {
        click(main.findViewById(R.id.fragment_tags));
        View page = AppDriver.fragment(main, TagFragment.class).getView();
        ((EditText) page.findViewById(R.id.search_edit_text)).setText(tag);
        click(page.findViewById(R.id.search));
        return AppDriver.fragment(main, TagListFragment.class);
    }

    static String shownTag(Activity main) {
        return AppDriver.fragment(main, TagListFragment.class).getArguments()
                .getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME");
    }

    /** Clicks the row with the text in the list of the dialog shown last (a context menu). */
    static void chooseInDialog(String text) {
        // Only the rows the dialog's list has attached are searched, with no scrolling, so the
        // menu item has to be visible.
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppDriver.idle(1500);
                return;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    static ListView findList(View v) {
        // The search goes depth first and stops descending at the first ListView, which is
        // returned; a view that is not a group falls through to the check at the end.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    static boolean hasText(View v, String text) {
        // A TextView matches when its whole text equals the given text; otherwise a group matches
        // when any of its descendants does.
        boolean found = v instanceof TextView && text.contentEquals(((TextView) v).getText());
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = hasText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    // ---- the server's state, read through the API ----

    static void login() throws Exception {
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
    }

    /** The "response" of a GET of the API path, as the logged-in user. */
    static JsonNode api(String path) throws Exception {
        // Each API reply wraps its payload in a response field; path returns a missing node rather
        // than null when a field is absent, so callers can chain lookups safely.
        return new ObjectMapper().readTree(EntityUtils.toString(ApiHttpClient.getInstance(RuntimeEnvironment.getApplication())
                .get(ApiUrlHelper.buildUrl(path, false, true)).getEntity())).path("response");
    }

    static void post(String path, String... pairs) throws Exception {
        RequestParams params = new RequestParams();
        // Arguments alternate key and value, and each pair becomes one form parameter of the POST
        // sent as the stored login.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // The reply body is consumed and not read, so the connection is released for the next
        // call.
        EntityUtils.consume(ApiHttpClient.getInstance(RuntimeEnvironment.getApplication())
                .post(ApiUrlHelper.buildUrl(path, false, true), params).getEntity());
    }

    /** Posts a text entry on my blog "demo" (before the start, so the home feed shows it) and returns its id. */
    static String newPost(String title) throws Exception {
        login();
        // The body repeats the title, so a text share of this post reads the title twice, followed
        // by "body".
        post("text", "blogUrl", "demo", "title", title, "content", "<p>" + title + " body</p>");
        // The id is looked up by title among the first 20 feeds of demo's blog; if no feed there
        // has the title, the test fails.
        for (JsonNode f : api("blog/timeline?count=20&blogUrl=demo").path("feeds")) {
            if (title.equals(f.path("title").asText())) {
                return f.path("feedId").asText();
            }
        }
        throw new AssertionError("no post " + title);
    }

    /** The field of each item, e.g. the feedId of each feed. */
    static List<String> values(JsonNode items, String field) {
        List<String> values = new ArrayList<String>();
        for (JsonNode item : items) {
            // A missing field adds an empty string, because path returns a missing node whose
            // asText is empty.
            values.add(item.path(field).asText());
        }
        return values;
    }

    static List<String> feedIds(String path) throws Exception {
        // Lists the feedId of each feed in the reply to the GET, in the order the server returns
        // them.
        return values(api(path).path("feeds"), "feedId");
    }

    /** A POST to the API as another user of the seed (null: no log-in), as their own app would send it. */
    static void asUser(String account, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            // Values are URL-encoded as UTF-8 while keys are not, and pairs are joined with &; for
            // example account, a@b, password, x gives account=a%40b&password=x.
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        // A null account sends with no login, which is how the pager accounts are registered.
        AppDriver.serverCall(account, "POST", path, body.toString());
    }
}
