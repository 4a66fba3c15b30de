/*
 * Robolectric tests that work the compose and settings screens through their views, then check the
 * outcome through the server's stored posts and AppDriver.serverCall reads as different users.
 * Each test begins with startMain, which mounts external storage, registers GalleryProvider under
 * the media authority and stores the demo account's log-in before AppDriver.start. Camera and
 * gallery replies are faked by writing real image files and handing result intents back to the
 * activity, with GalleryProvider mapping the content URIs to those files. The server lives for the
 * whole JVM, so tests take the first post getPosts returns, or count posts, rather than assume an
 * empty blog.
 */
package com.wellaza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.model.ActionItem;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.UploadService;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.widget.PhotoMenuView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 13 (J49-J53): composing text, link and photo posts, the compose settings, the settings pages. */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {

    /** The main screen of the app started with demo's stored log-in, a phone with storage and a gallery. */
    static Activity startMain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        AppDriver.server();
        // Stored before start(), so the launch skips sign-in and lands on the main screen.
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        return AppDriver.start();
    }

    /** The compose screen as the main screen's Post button opens it. */
    private static Activity compose(Activity main) throws Exception {
        // The click only requests the compose activity. follow builds it, and the idle lets it
        // load the user's blogs into its gallery.
        main.findViewById(R.id.post_compose).performClick();
        Activity compose = AppDriver.follow(main);
        AppDriver.idle(1500);
        return compose;
    }

    private static String selectedBlog(Activity compose) {
        // Each item of the blog gallery is a BlogInfo, and its URL is the key the tests pass to
        // getPosts.
        return ((BlogInfo) ((Gallery) compose.findViewById(R.id.gallery)).getSelectedItem()).getUrl();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The list on the screen's newest fragment. */
    private static ListView list(Activity activity) {
        List<Fragment> shown = AppDriver.fragments(activity);
        // The last added fragment is taken as the newest one, because settings pages are pushed on
        // top of each other. Its view must already exist, so call this only after the page is
        // shown.
        return (ListView) shown.get(shown.size() - 1).getView().findViewById(android.R.id.list);
    }

    private static void clickRow(Activity activity, int position) {
        ListView list = list(activity);
        // The short idle lets the list lay out its rows first. getChildAt counts only laid-out
        // rows, which match positions only while the list is scrolled to the top.
        AppDriver.idle(200);
        list.performItemClick(list.getChildAt(position), position, position);
        AppDriver.idle(300);
    }

    private static void back(Activity activity) {
        activity.findViewById(R.id.back_button).performClick();
        AppDriver.idle(300);
    }

    /** Whether the user's read of the server's path (as the app asks it) shows the text. */
    private static boolean sees(String account, String path, String text) throws Exception {
        // A plain substring match on the raw reply, so the text counts wherever it appears in the
        // body.
        return AppDriver.serverCall(account, "GET", path, null).contains(text);
    }

    @Test
    public void j49ComposeTextPostToTheChosenBlogWhichIsPreselectedNextTime() throws Exception {
        Activity main = startMain();
        Activity compose = compose(main);
        Gallery gallery = (Gallery) compose.findViewById(R.id.gallery);
        // The demo account has two blogs. Index 1 is the one later read back as demo-photos.
        assertEquals(2, gallery.getCount());
        gallery.setSelection(1);
        compose.findViewById(R.id.compose_text).performClick();
        AppDriver.idle(500);
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        // Send starts disabled while both title and body are empty.
        assertFalse(send.isEnabled());
        type(compose, R.id.compose_size_title, "Hello from J49");
        type(compose, R.id.tag_input, "A body of text");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.idle(1500);
        // Sending closes the compose screen, and the post is then on the server under the chosen
        // blog.
        assertTrue(compose.isFinishing());
        Map<String, Object> post = AppDriver.server().getPosts("demo-photos").get(0);
        assertEquals("Hello from J49", post.get("title"));
        assertEquals("A body of text", post.get("content"));
        // A second seeded account reading the blog's timeline finds the post, so it went out as
        // public.
        assertTrue(sees("bob@wellaza.example", "blog/timeline?blogUrl=demo-photos", "Hello from J49"));
        // Reopening compose preselects the blog used for the last post.
        assertEquals("demo-photos", selectedBlog(compose(main)));
    }

    @Test
    public void j50ComposeLinkPost() throws Exception {
        Activity compose = compose(startMain());
        String blog = selectedBlog(compose);
        compose.findViewById(R.id.compose_link).performClick();
        AppDriver.idle(500);
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        type(compose, R.id.compose_link_title, "A link for J50");
        // A title alone does not enable send; the URL is needed as well.
        assertFalse(send.isEnabled());
        type(compose, R.id.compose_link_body, "http://www.example.org/j50");
        type(compose, R.id.compose_link_description, "Worth a read");
        send.performClick();
        AppDriver.idle(1500);
        Map<String, Object> post = AppDriver.server().getPosts(blog).get(0);
        // The server stores title, URL and description of a link post under separate keys.
        assertEquals(7, post.get("feedType"));
        assertEquals("A link for J50", post.get("title"));
        assertEquals("http://www.example.org/j50", post.get("link"));
        assertEquals("Worth a read", post.get("desc"));
    }

    /** The gallery app's side: content://media/external/images/media/N stands for the file at N; no row for a picture not there. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Static and only ever appended to, so an index stays valid for the whole JVM. Entry n is
         * the file path behind the URI .../media/n.
         */
        static final List<String> gallery = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // The last path segment is read as the index, and a non-numeric segment throws.
            // Example: with three entries, .../media/3 gets an empty cursor; with four entries it
            // gets the fourth path.
            int n = Integer.parseInt(uri.getLastPathSegment());
            if (n < gallery.size()) {
                // Only the DATA column is ever returned, whatever projection is asked for.
                cursor.addRow(new Object[] {gallery.get(n)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every entry is a PNG written by galleryPicture, so one type fits all URIs.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No writes are supported: insert returns null, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Writes a real image file of the given size and colour. */
    static File picture(File file, int width, int height, int rgb, String format) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so the image can also be written as JPEG. Every pixel
        // gets the one colour; only the size and format matter to the tests.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        // The camera's output directory may not exist yet.
        file.getParentFile().mkdirs();
        ImageIO.write(image, format, file);
        return file;
    }

    /** A picture in the phone's gallery, as the content URI the gallery app hands back. */
    static Uri galleryPicture(int width, int height, int rgb) throws Exception {
        // The count before appending becomes both the file name and the URI number. For example,
        // the third picture becomes gallery2.png at .../media/2.
        int n = GalleryProvider.gallery.size();
        File file = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery" + n + ".png"),
                width, height, rgb, "png");
        GalleryProvider.gallery.add(file.getPath());
        return Uri.parse("content://media/external/images/media/" + n);
    }

    /** Picks entry {@code item} of the context menu once it is on screen. */
    static void chooseMenuItem(int item) {
        // Waits up to 50 rounds of 100 ms for a dialog that is showing, then clicks the item. It
        // fails with an exception if no dialog ever appeared.
        for (int i = 0; i < 50 && (ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            AppDriver.idle(100);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppDriver.idle(200);
    }

    /** The camera answers the capture request the screen made last, having written a photo where asked. */
    static File takePhoto(Activity activity) throws Exception {
        // peek leaves the request queued, so that answer can take it right after.
        Intent capture = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT holds the file URI the app chose. The 640x480 JPEG is written there before
        // the result, as a camera would.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(shot, 640, 480, 0x336699, "jpeg");
        // No data intent is passed, because the photo already sits at the requested path.
        answer(activity, null);
        return shot;
    }

    /** The camera or gallery app answers the request the screen made last. */
    static void answer(Activity activity, Intent data) {
        // Taking the request removes it from the queue, so each answer goes to one request.
        // receiveResult delivers it to onActivityResult with that request's code.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        AppDriver.idle(300);
    }

    /** Taps a photo of the compose gallery and, unless null, an entry of the photo menu that opens. */
    private static void tapPhoto(Activity activity, int position, String menuEntry) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.photo_gallery);
        // The item is selected first, so that getSelectedView is the view being tapped.
        gallery.setSelection(position);
        AppDriver.idle(200);
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        AppDriver.idle(200);
        if (menuEntry != null) {
            // The photo menu is a popup window. Its entries are children of tracks, matched on
            // their accessoryText label, so menuEntry must equal the shown title exactly.
            ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.tracks);
            for (int i = 0; i < items.getChildCount(); i++) {
                if (menuEntry.equals(((TextView) items.getChildAt(i).findViewById(R.id.accessoryText)).getText().toString())) {
                    // Every matching child is clicked, not only the first.
                    items.getChildAt(i).performClick();
                }
            }
            AppDriver.idle(200);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j51ComposePhotoPostFromCameraAndGalleryUploadedByTheService() throws Exception {
        // A GPS fix is simulated before compose opens, so the camera photo is tagged with it. The
        // Exif check below reads the coordinates back within 0.001.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).simulateLocation(here);
        Activity compose = compose(startMain());
        String blog = selectedBlog(compose);
        int before = AppDriver.server().getPosts(blog).size();
        compose.findViewById(R.id.compose_photo).performClick();
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        assertFalse(send.isEnabled());
        // In the add dialog, item 0 leads to the camera and item 1 to the gallery, as the answers
        // that follow show.
        chooseMenuItem(0);
        File shot = takePhoto(compose);
        float[] latLong = new float[2];
        assertTrue(new ExifInterface(shot.getPath()).getLatLong(latLong));
        assertEquals(31.2304, latLong[0], 0.001);
        assertEquals(121.4737, latLong[1], 0.001);
        // Tapping the slot after the last photo opens the add dialog again.
        tapPhoto(compose, 1, null);
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(300, 200, 0xcc0000)));
        tapPhoto(compose, 2, null);
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(200, 300, 0x00cc00)));
        // camera, red, green -> camera, green, red -> blue, green, red -> blue, green
        tapPhoto(compose, 2, "Move left");
        tapPhoto(compose, 0, "Replace");
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(100, 100, 0x0000cc)));
        tapPhoto(compose, 2, "Delete");
        // a photo menu shown a second time lists its entries once
        PhotoMenuView menu = new PhotoMenuView(compose.findViewById(R.id.photo_gallery), compose);
        // Two titles go on a fresh menu. After show, dismiss and show again, tracks must hold
        // exactly two rows, not four.
        for (String title : new String[] {"Move left", "Delete"}) {
            ActionItem item = new ActionItem();
            item.setTitle(title);
            menu.addItem(item);
        }
        menu.show();
        menu.dismiss();
        menu.show();
        assertEquals(2, ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tracks)).getChildCount());
        menu.dismiss();
        // Send is enabled once photos are present.
        assertTrue(send.isEnabled());
        type(compose, R.id.photo_summary_edit, "Two photos for J51");
        compose.findViewById(R.id.setting_blog_info_button).performClick();
        AppDriver.idle(500);
        clickRow(compose, 1);
        clickRow(compose, 1); // Private
        // The first back leaves the privacy list, the second the settings page.
        back(compose);
        back(compose);
        send.performClick();
        // Sending finishes the screen at once, because the upload is queued for UploadService.
        assertTrue(compose.isFinishing());
        Intent queued = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started services are only recorded here, so the queued upload is run by hand through
        // Robolectric's intent-service controller.
        Robolectric.buildIntentService(UploadService.class, queued).create().startCommand(0, 1);
        List<Map<String, Object>> posts = AppDriver.server().getPosts(blog);
        // Polls up to 100 rounds of 100 ms until the post count changes.
        for (int wait = 0; wait < 100 && posts.size() == before; wait++) {
            AppDriver.idle(100);
            posts = AppDriver.server().getPosts(blog);
        }
        List<Map<String, Object>> photos = (List<Map<String, Object>>) posts.get(0).get("photos");
        assertEquals(2, photos.size());
        // The summary is stored as the first photo's description.
        assertEquals("Two photos for J51", photos.get(0).get("description"));
        // Following the order comment above, the final photos are blue (100x100) then green
        // (200x300), so the first is 100 wide and the second 300 high.
        assertEquals(100, ((Map<String, Object>) photos.get(0).get("image")).get("width"));
        assertEquals(300, ((Map<String, Object>) photos.get(1).get("image")).get("height"));
        // Private: its author reads it, a follower of the blog doesn't.
        assertTrue(sees("demo@wellaza.example", "timeline", "Two photos for J51"));
        assertFalse(sees("bob@wellaza.example", "timeline", "Two photos for J51"));
    }

    private static String rowText(Activity activity, int position, int id) {
        return ((TextView) list(activity).getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void j52ComposeSettingsBlogPrivacyAndTagsGoWithThePost() throws Exception {
        Activity compose = compose(startMain());
        ((Gallery) compose.findViewById(R.id.gallery)).setSelection(0);
        compose.findViewById(R.id.compose_text).performClick();
        AppDriver.idle(500);
        compose.findViewById(R.id.setting_blog_info_button).performClick();
        AppDriver.idle(500);
        // Row values are cut to ten characters plus "...", so "j52,settings" shows as
        // "j52,settin...".
        assertEquals("Demo's Not...", rowText(compose, 0, R.id.value));
        clickRow(compose, 0);
        clickRow(compose, 2); // Demo Photos, under the list's header
        back(compose);
        clickRow(compose, 1);
        clickRow(compose, 1); // Private
        back(compose);
        clickRow(compose, 1);
        // Reopening the privacy page shows the check mark on the row picked before.
        assertEquals(View.VISIBLE, list(compose).getChildAt(1).findViewById(R.id.selected).getVisibility());
        back(compose);
        clickRow(compose, 2);
        // Tags are typed comma-separated, and the server stores them as a list.
        type(compose, R.id.tag_input, "j52,settings");
        back(compose);
        assertEquals("Demo Photo...", rowText(compose, 0, R.id.value));
        assertEquals("j52,settin...", rowText(compose, 2, R.id.value));
        back(compose);
        type(compose, R.id.compose_size_title, "Settings of J52");
        compose.findViewById(R.id.simple_action_bar_right_btn).performClick();
        AppDriver.idle(1500);
        Map<String, Object> post = AppDriver.server().getPosts("demo-photos").get(0);
        assertEquals("Settings of J52", post.get("title"));
        assertEquals(Arrays.asList("j52", "settings"), post.get("tags"));
        String id = post.get("feedId").toString();
        // The author can read the post by id, while the second account sees it neither on the
        // blog's timeline nor on the tag's timeline.
        assertTrue(sees("demo@wellaza.example", "post?postId=" + id, "Settings of J52"));
        assertFalse(sees("bob@wellaza.example", "blog/timeline?blogUrl=demo-photos", "Settings of J52"));
        assertFalse(sees("bob@wellaza.example", "tag/timeline?tag=j52", "Settings of J52"));
    }

    /** The services started since the last call. */
    private static List<String> startedServices() {
        // Drains the recorded queue, so each call returns only the services started since the
        // previous call.
        List<String> names = new ArrayList<String>();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void j53SettingsPageAndPreferencesReadBackByTheirUsers() throws Exception {
        Activity main = startMain();
        // The home logo opens the side menu, whose settings entry shows the settings fragment with
        // the blog's name.
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_setting).performClick();
        AppDriver.idle(500);
        assertEquals("Demo's Notebook", ((TextView) main.findViewById(R.id.blog_name)).getText().toString());
        // Row 1 of the settings list opens the preference activity.
        clickRow(main, 1);
        PreferenceActivity prefs = (PreferenceActivity) AppDriver.follow(main);
        AppDriver.idle(300);
        ListView list = prefs.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        // "Low" picked; Robolectric does not close a list preference's dialog by itself.
        ListPreference quality = (ListPreference) prefs.findPreference("set_pic_quality_load");
        ((AlertDialog) quality.getDialog()).getListView().performItemClick(null, 0, 0);
        // Closes the dialog by hand, so the preference handles its closing as it would after a
        // real tap.
        quality.onDismiss(quality.getDialog());
        list.performItemClick(list.getChildAt(5), 5, 5); // notices off
        AppDriver.idle(300);
        // Switching notices off is recorded as a start of WellaZaService.
        assertTrue(startedServices().contains(WellaZaService.class.getName()));
        main = AppDriver.start();
        // A fresh launch with notices off does not start WellaZaService.
        assertFalse(startedServices().contains(WellaZaService.class.getName()));
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_feed_list).performClick();
        AppDriver.idle(500);
        FeedListFragment feeds = AppDriver.fragment(main, FeedListFragment.class);
        // With "Low" picture quality, feed images are loaded at half the screen width; for
        // example, 240 px on a screen 480 px wide.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 2, feeds.getFeedImageWidth());
    }
}
