/*
 * Opens posts of each type from the home feed and checks their detail screens against the local
 * test server. The types covered are text, photo, audio, video and link posts, plus the notes list
 * with its menus. The shared helpers come from ReadingJobs: startAs, home and openRow reach a
 * detail, shown waits for a fragment, and text, texts, html and rows read the screen. Tests that
 * change the server's data undo it or make their own posts, so the feed stays as the other tests
 * expect.
 */
package com.wellaza.android;

import static com.wellaza.android.AppDriver.serverCall;
import static com.wellaza.android.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.fragment.BlogListFragment;
import com.wellaza.android.fragment.CommentPostFragment;
import com.wellaza.android.fragment.NotesFragment;
import com.wellaza.android.fragment.PhotoFeedDetailFragment;
import com.wellaza.android.fragment.TextFeedDetailFragment;
import com.wellaza.android.fragment.WebViewFragment;
import com.wellaza.android.service.MusicPlayService;
import com.wellaza.android.util.MediaPlayerHelper$Status;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Issue 11, J26-J31: a post's detail by type, photos, music, video, the in-app browser, notes. */
@RunWith(RobolectricTestRunner.class)
public class ReadingDetailJobsTest extends ReadingJobs {

    // J26
    @Test
    public void feedRowOpensTheDetailByTypeWithTheFullTextInTheTemplate() throws Exception {
        Activity main = startAs(DEMO);
        Activity detail = openRow(main, home(main), "Alice Travels Harbour at dawn");
        shown(detail, TextFeedDetailFragment.class);
        assertEquals("Harbour at dawn", text(detail, R.id.title));
        // The pattern accepts either of two days and only whole hours, with minutes and seconds at
        // zero.
        assertTrue(text(detail, R.id.detail_time).matches("2024-06-0[12] \\d\\d:00:00"));
        assertEquals("Text", text(detail, R.id.detail_from));
        assertEquals("travel", texts(detail.findViewById(R.id.detail_tags_layout)).trim());
        // The comment counter is a number followed by the ℃ sign.
        assertTrue(text(detail, R.id.detail_comment).matches("\\d+℃"));
        for (int id : new int[] {R.id.menu_retweet, R.id.menu_action_like, R.id.menu_action_comment, R.id.menu_action_more}) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, detail.findViewById(R.id.tag_retweet).getVisibility());
        // the post as the server has it, in the template
        until(() -> AppDriver.server().getRequests().toString().contains("/android/8/post?postId=1002"));
        String html = html(detail.getWindow().getDecorView());
        assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains("<body><p>Got up at five for this view. <b>Worth it.</b></p></body>"));
        // Two quick taps on like (the first answer not yet in) unlike the post, then like it again.
        ImageView like = (ImageView) detail.findViewById(R.id.menu_action_like);
        like.performClick();
        like.performClick();
        AppDriver.idle(1500);
        // The end state must be liked both on the icon and in the server's favourites timeline.
        assertEquals(R.drawable.icon_liked, shadowOf(like.getDrawable()).getCreatedFromResId());
        assertTrue(serverCall(DEMO, "GET", "favor/timeline?count=20", null).contains("Harbour at dawn"));

        // A reblog shows its source's detail (photos), marked as reblogged.
        detail = openRow(main, home(main), "Demo's Notebook x2");
        shown(detail, PhotoFeedDetailFragment.class);
        assertEquals("Photo", text(detail, R.id.detail_from));
        assertEquals("Reblogged", text(detail, R.id.tag_retweet));
        assertEquals("photography", texts(detail.findViewById(R.id.detail_tags_layout)).trim());
    }

    // J27
    @Test
    public void photoPostPagesItsPhotosAtTheAskedSizes() throws Exception {
        // Four media, one repeated, make a new post; index 0 is the newest demo post, whose id is
        // kept to delete it at the end.
        serverCall(DEMO, "POST", "photo", "mediaIds=ph-1004-1,ph-1009-1,ph-1004-1,gif-1004-2&content=Four+shots");
        String four = AppDriver.server().getPosts("demo").get(0).get("feedId").toString();
        Activity main = startAs(DEMO);
        Activity detail = openRow(main, home(main), "Alice Travels x2");
        ViewPager pager = (ViewPager) detail.findViewById(android.R.id.list);
        assertEquals(2, pager.getChildCount());
        // The two pages are the pager's children, and "GIF" is the only text they show, the mark
        // on the GIF page.
        assertEquals("GIF", texts(pager).trim());
        // 300 wide, or one less than a narrower photo's width; the height follows
        List<String> asked = AppDriver.server().getRequests();
        assertTrue(asked.toString(), asked.contains("GET /img/ph-1004-1/300/0/") && asked.contains("GET /img/gif-1004-2/199/0/"));
        // The pager takes the shown photo's height (640x480, scaled to the screen width), then the gif's 150.
        int screen = detail.getResources().getDisplayMetrics().widthPixels;
        // The height is scaled only when the screen is narrower than 640; for example a 320-wide
        // screen gives 480 * 320 / 640 = 240, in integer division.
        assertEquals(640 > screen ? 480 * screen / 640 : 480, pager.getLayoutParams().height);
        pager.setCurrentItem(1);
        AppDriver.idle(300);
        assertEquals(150, pager.getLayoutParams().height);
        assertTrue(html(detail.getWindow().getDecorView()).contains("<body><p>Two from the coast.</p></body>"));

        // Back from the full screen at the last of four photos, the pager shows it, with the pages before it in order.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail = openRow(main, home(main), "Demo's Notebook x4");
        ViewPager photos = (ViewPager) detail.findViewById(android.R.id.list);
        View photo = detail.findViewById(R.id.imageView_photo_pager);
        while (!photo.hasOnClickListeners()) {
            photo = (View) photo.getParent();
        }
        photo.performClick();
        // Feeds back the result the full screen would give when left on its fourth photo.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", 3));
        AppDriver.idle(300);
        assertEquals(4, photos.getAdapter().getCount());
        assertEquals(3, photos.getCurrentItem());
        // Removes the post made above so the feed is as before for other tests.
        serverCall(DEMO, "DELETE", "post?postId=" + four, null);
    }

    // J28
    @Test
    public void audioPostKnownByIdPlaysPausesAndContinuesThroughTheService() throws Exception {
        // Every media source reports a duration of 60000 ms and a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = startAs("erin@wellaza.example");
        runStartedServices();
        Activity detail = openRow(main, home(main), "Erin Writes Paper Boats Harbour Lights");
        assertEquals("Paper Boats-Harbour Lights", text(detail, R.id.detail_song_info));
        ImageView play = (ImageView) detail.findViewById(R.id.detail_play_icon);

        play.performClick();
        // After each tap runStartedServices lets the service handle the command before its status
        // and the icon are read.
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PLAYING, MusicPlayService.getPlayHelper().getStatus());
        // the song's link as the parser jar reads it from the song page
        assertTrue(AppDriver.server().getRequests().contains("GET /app/android/song?from=com.xiami.sdk&id=3088"));
        assertEquals("http://music.example/music/3088.mp3", MusicPlayService.getMusicUrl());
        assertEquals(R.drawable.feed_detail_pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PAUSED, MusicPlayService.getPlayHelper().getStatus());
        assertEquals(R.drawable.feed_detail_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        play.performClick();
        runStartedServices();
        assertEquals(MediaPlayerHelper$Status.PLAYING, MusicPlayService.getPlayHelper().getStatus());
        assertEquals(R.drawable.feed_detail_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The play helper is static, so it is released here to keep this state out of later tests.
        MusicPlayService.getPlayHelper().release();
    }

    // J29
    @Test
    public void videoPostGoesToAPlayerOrOffersTheFlashPlugin() throws Exception {
        Activity main = startAs(DEMO);
        Activity detail = openRow(main, home(main), "WellaZa Team WellaZa 2.0 in one minute");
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
        // With the player gone, the first tap only sets the no-player text and the second opens
        // the download offer.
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

    // J30
    @Test
    public void linkPostOpensTheInAppBrowserWithRefreshBackAndForward() throws Exception {
        Activity main = startAs(DEMO);
        Activity detail = openRow(main, home(main), "Demo's Notebook Good reading on type");
        assertEquals("http://www.example.com/typography", text(detail, R.id.url_blog));
        // A tap on the date view opens the link in the in-app browser.
        detail.findViewById(R.id.date_created).performClick();
        Activity browser = AppDriver.follow(detail);
        shown(browser, WebViewFragment.class);
        WebView page = (WebView) browser.findViewById(R.id.fragment_web_view);
        assertEquals("http://www.example.com/typography", shadowOf(page).getLastLoadedUrl());

        // A link in the page is followed in the same view (the engine keeps the history).
        shadowOf(page).pushEntryToHistory("http://www.example.com/typography");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.example.com/fonts");
        shadowOf(page).pushEntryToHistory("http://www.example.com/fonts");
        assertEquals("http://www.example.com/fonts", shadowOf(page).getLastLoadedUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_back);
        assertEquals("http://www.example.com/typography", page.getUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_forward);
        assertEquals("http://www.example.com/fonts", page.getUrl());
        shadowOf(browser).clickMenuItem(R.id.web_options_refresh);
        // Refresh reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    // J31
    @Test
    public void notesListByTypeOpenTheBlogReplyAndDeleteOnMyBlog() throws Exception {
        // The new post gets one like and one reply from other accounts, so it has two notes.
        String id = serverPost(DEMO, "title=Noted&content=Tell+me");
        serverCall("bob@wellaza.example", "POST", "favor", "postId=" + id + "&isFav=1");
        serverCall("alice@wellaza.example", "POST", "post/reply", "postId=" + id + "&content=Nice+one");
        Activity main = startAs(DEMO);
        Activity detail = openRow(main, home(main), "Demo's Notebook Noted");
        assertEquals("2℃", text(detail, R.id.detail_comment));
        detail.findViewById(R.id.detail_comment).performClick();
        NotesFragment notes = shown(detail, NotesFragment.class);
        until(() -> rows(notes).size() == 2);
        // Blog names in the rows are cut short with "...".
        assertEquals("[Alice Trav... 在 Demo's Not... replied Nice one, Bob's Reco... liked this]", rows(notes).toString());

        // The reply's menu: its author, its blog, comment, and delete (the blog is mine); the like's: its author.
        String comment = string(R.string.notes_menu_comment);
        String delete = string(R.string.notes_menu_delete);
        assertEquals("[Alice Travels, Demo's Notebook, " + comment + ", " + delete + "]", contextMenu(notes, 0).toString());
        assertEquals("[Bob's Records]", contextMenu(notes, 1).toString());
        pick(notes, 0, "Alice Travels");
        BlogListFragment alice = shown(detail, BlogListFragment.class);
        until(() -> !rows(alice).isEmpty());
        assertTrue(rows(alice).toString(), rows(alice).get(0).startsWith("Alice Travels"));
        detail.onBackPressed();

        pick(notes, 0, comment);
        shown(detail, CommentPostFragment.class);
        // blank text is not sent
        ((EditText) detail.findViewById(R.id.reblog_text_edittext)).setText("  ");
        detail.findViewById(R.id.simple_action_bar_right_btn).performClick();
        AppDriver.idle(500);
        assertEquals("[Nice one]", AppDriver.server().getReceived("/android/8/post/reply").get("content").toString());
        shown(detail, CommentPostFragment.class);
        ((EditText) detail.findViewById(R.id.reblog_text_edittext)).setText("Thanks!");
        detail.findViewById(R.id.simple_action_bar_right_btn).performClick();
        until(() -> AppDriver.server().getReceived("/android/8/post/reply").get("content").contains("Thanks!"));
        // replyUrls carries the blog of the reply's author.
        assertEquals("[alice]", AppDriver.server().getReceived("/android/8/post/reply").get("replyUrls").toString());
        // The form closes itself once the reply is sent.
        until(() -> AppDriver.fragment(detail, CommentPostFragment.class) == null);

        // Deleting alice's reply removes that reply only: the post stays, with its other notes.
        assertTrue(rows(notes).toString(), rows(notes).get(0).endsWith("replied Nice one"));
        pick(notes, 0, delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A confirmed delete finishes the detail screen once it succeeds.
        until(detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals(string(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        String left = serverCall(DEMO, "GET", "notes?count=20&postId=" + id, null);
        assertTrue(left, !left.contains("Nice one") && left.contains("Thanks!") && left.contains("liked this"));

        // Left before the answer comes, a deleted reply is still reported.
        Activity later = openRow(main, home(main), "Demo's Notebook Noted");
        later.findViewById(R.id.detail_comment).performClick();
        NotesFragment again = shown(later, NotesFragment.class);
        until(() -> rows(again).size() == 2);
        // The two notes can come in either order, so the row ending in the sent reply is chosen.
        pick(again, rows(again).get(0).endsWith("Thanks!") ? 0 : 1, delete);
        // The toast count is taken before confirming, so leaving the screen at once can be
        // followed by waiting for a new toast.
        int toasts = ShadowToast.shownToastCount();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later.onBackPressed();
        until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(string(R.string.reply_success), ShadowToast.getTextOfLatestToast());
        assertTrue(!serverCall(DEMO, "GET", "notes?count=20&postId=" + id, null).contains("Thanks!"));
    }
}
