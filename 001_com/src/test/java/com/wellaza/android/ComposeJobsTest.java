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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.fragment.BlogSettingFragment;
import com.wellaza.android.fragment.ComposeFragment;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.ImageDetailFragment;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.UploadService;
import com.wellaza.android.service.WellaZaService;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.view.gifview.GifView;
import com.wellaza.android.widget.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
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

/** Issue 13: composing text, link and photo posts, their settings, the settings pages and the media tools. */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {

    /** The compose screen as the main screen's Post button opens it. */
    private static Activity openCompose() throws Exception {
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        Activity main = AppDriver.start();
        main.findViewById(R.id.post_compose).performClick();
        Activity compose = AppDriver.follow(main);
        AppDriver.idle(1500);
        return compose;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void j49ComposeTextPost() throws Exception {
        Activity compose = openCompose();
        Gallery gallery = (Gallery) compose.findViewById(R.id.gallery);
        assertEquals(2, gallery.getCount());
        gallery.setSelection(1);
        compose.findViewById(R.id.compose_text).performClick();
        AppDriver.idle(500);
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        assertFalse(send.isEnabled());
        type(compose, R.id.compose_size_title, "Hello from J49");
        type(compose, R.id.tag_input, "A body of text");
        assertTrue(send.isEnabled());
        send.performClick();
        AppDriver.idle(1500);
        List<Map<String, Object>> posts = AppDriver.server().getPosts("demo-photos");
        assertEquals("Hello from J49", posts.get(0).get("title"));
        assertTrue(compose.isFinishing());
    }

    @Test
    public void j50ComposeLinkPost() throws Exception {
        Activity compose = openCompose();
        String blog = ((BlogInfo) ((Gallery) compose.findViewById(R.id.gallery)).getSelectedItem()).getUrl();
        compose.findViewById(R.id.compose_link).performClick();
        AppDriver.idle(500);
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        type(compose, R.id.compose_link_title, "A link for J50");
        assertFalse(send.isEnabled());
        type(compose, R.id.compose_link_body, "http://www.example.org/j50");
        type(compose, R.id.compose_link_description, "Worth a read");
        send.performClick();
        AppDriver.idle(1500);
        Map<String, Object> post = AppDriver.server().getPosts(blog).get(0);
        assertEquals("http://www.example.org/j50", post.get("link"));
        assertEquals("Worth a read", post.get("desc"));
        assertEquals(7, post.get("feedType"));
    }

    /** Clicks a row of the list on the screen's newest fragment. */
    private static void clickRow(Activity activity, int position) {
        List<Fragment> shown = AppDriver.fragments(activity);
        ListView list = (ListView) shown.get(shown.size() - 1).getView().findViewById(android.R.id.list);
        AppDriver.idle(200);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        AppDriver.idle(300);
    }

    private static void back(Activity activity) {
        activity.findViewById(R.id.back_button).performClick();
        AppDriver.idle(300);
    }

    @Test
    public void j52ComposeSettings() throws Exception {
        Activity compose = openCompose();
        compose.findViewById(R.id.compose_text).performClick();
        AppDriver.idle(500);
        compose.findViewById(R.id.setting_blog_info_button).performClick();
        AppDriver.idle(500);
        System.out.println(AppDriver.describe(compose));
        clickRow(compose, 0);
        System.out.println(AppDriver.describe(compose));
        clickRow(compose, 1);
        back(compose);
        clickRow(compose, 1);
        System.out.println(AppDriver.describe(compose));
        clickRow(compose, 1);
        back(compose);
        clickRow(compose, 2);
        type(compose, R.id.tag_input, "j52,settings");
        back(compose);
        System.out.println(AppDriver.describe(compose));
        back(compose);
        System.out.println(AppDriver.describe(compose));
        type(compose, R.id.compose_size_title, "Settings of J52");
        compose.findViewById(R.id.simple_action_bar_right_btn).performClick();
        AppDriver.idle(1500);
        Map<String, Object> post = AppDriver.server().getPosts("demo").get(0);
        assertEquals("Settings of J52", post.get("title"));
        assertEquals(java.util.Arrays.asList("j52", "settings"), post.get("tags"));
    }

    /** The services started since the last call. */
    private static List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            names.add(service.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void j53SettingsAndPreferences() throws Exception {
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        Activity main = AppDriver.start();
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_setting).performClick();
        AppDriver.idle(500);
        assertEquals("Demo's Notebook", ((TextView) main.findViewById(R.id.blog_name)).getText().toString());
        clickRow(main, 1);
        PreferenceActivity prefs = (PreferenceActivity) AppDriver.follow(main);
        AppDriver.idle(300);
        ListView list = prefs.getListView();
        list.performItemClick(list.getChildAt(1), 1, 1);
        ListPreference quality = (ListPreference) prefs.findPreference("set_pic_quality_load");
        ListView choices = ((AlertDialog) quality.getDialog()).getListView();
        choices.performItemClick(null, 0, 0);
        quality.onDismiss(quality.getDialog());
        list.performItemClick(list.getChildAt(5), 5, 5);
        AppDriver.idle(300);
        assertTrue(startedServices().contains(WellaZaService.class.getName()));
        main = AppDriver.start();
        assertFalse(startedServices().contains(WellaZaService.class.getName()));
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_feed_list).performClick();
        AppDriver.idle(500);
        FeedListFragment feeds = AppDriver.fragment(main, FeedListFragment.class);
        assertEquals(main.getResources().getDisplayMetrics().widthPixels / 2, feeds.getFeedImageWidth());
    }

    /** The gallery app's side: content://media/external/images/media/N stands for the file in {@link #gallery} at N. */
    public static class GalleryProvider extends ContentProvider {
        static final List<String> gallery = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {gallery.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    /** Writes a picture of the given size and colour as a real image file. */
    private static File picture(File file, int width, int height, int rgb, String format) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb + x * 0x100);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, format, file);
        return file;
    }

    /** A picture in the phone's gallery, as the content URI the gallery app hands back. */
    private static Uri galleryPicture(int width, int height, int rgb) throws Exception {
        File file = picture(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery" + GalleryProvider.gallery.size()
                + ".png"), width, height, rgb, "png");
        GalleryProvider.gallery.add(file.getPath());
        return Uri.parse("content://media/external/images/media/" + (GalleryProvider.gallery.size() - 1));
    }

    /** Picks entry {@code item} of the context menu once it is on screen. */
    private static void chooseMenuItem(int item) {
        for (int i = 0; i < 50 && (ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing()); i++) {
            AppDriver.idle(100);
        }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppDriver.idle(200);
    }

    /** The camera or gallery app answers the request the screen made last. */
    private static void answer(Activity activity, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        AppDriver.idle(300);
    }

    /** Taps a photo of the compose gallery and, unless null, an entry of the photo menu that opens. */
    private static void tapPhoto(Activity activity, int position, String menuEntry) {
        Gallery gallery = (Gallery) activity.findViewById(R.id.photo_gallery);
        gallery.setSelection(position);
        AppDriver.idle(200);
        gallery.performItemClick(gallery.getSelectedView(), position, position);
        AppDriver.idle(200);
        if (menuEntry != null) {
            ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.tracks);
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView text = (TextView) items.getChildAt(i).findViewById(R.id.accessoryText);
                if (menuEntry.equals(text.getText().toString())) {
                    items.getChildAt(i).performClick();
                }
            }
            AppDriver.idle(200);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void j51ComposePhotoPost() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).simulateLocation(here);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        Activity compose = openCompose();
        String blog = ((BlogInfo) ((Gallery) compose.findViewById(R.id.gallery)).getSelectedItem()).getUrl();
        int before = AppDriver.server().getPosts(blog).size();
        compose.findViewById(R.id.compose_photo).performClick();
        View send = compose.findViewById(R.id.simple_action_bar_right_btn);
        assertFalse(send.isEnabled());
        chooseMenuItem(0);
        Intent capture = shadowOf(compose).peekNextStartedActivityForResult().intent;
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(shot, 640, 480, 0x336699, "jpeg");
        answer(compose, null);
        float[] latLong = new float[2];
        assertTrue(new ExifInterface(shot.getPath()).getLatLong(latLong));
        assertEquals(31.2304, latLong[0], 0.001);
        tapPhoto(compose, 1, null);
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(300, 200, 0xcc0000)));
        tapPhoto(compose, 2, null);
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(200, 300, 0x00cc00)));
        tapPhoto(compose, 2, "Move left");
        tapPhoto(compose, 0, "Replace");
        chooseMenuItem(1);
        answer(compose, new Intent().setData(galleryPicture(100, 100, 0x0000cc)));
        tapPhoto(compose, 2, "Delete");
        assertTrue(send.isEnabled());
        type(compose, R.id.photo_summary_edit, "Two photos for J51");
        send.performClick();
        assertTrue(compose.isFinishing());
        Intent queued = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(UploadService.class, queued).create().startCommand(0, 1);
        List<Map<String, Object>> posts = AppDriver.server().getPosts(blog);
        for (int wait = 0; wait < 100 && posts.size() == before; wait++) {
            AppDriver.idle(100);
            posts = AppDriver.server().getPosts(blog);
        }
        List<Map<String, Object>> photos = (List<Map<String, Object>>) posts.get(0).get("photos");
        assertEquals(2, photos.size());
        assertEquals("Two photos for J51", photos.get(0).get("description"));
        assertEquals(100, ((Map<String, Object>) photos.get(0).get("image")).get("width"));
        assertEquals(300, ((Map<String, Object>) photos.get(1).get("image")).get("height"));
    }

    /** The main screen with a blog's settings in its container, as a caller would show them. */
    private static Activity blogSettings(String blogUrl) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        FragmentActivity main = (FragmentActivity) AppDriver.start();
        Bundle args = new Bundle();
        args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", blogUrl);
        FragmentUtils.showFragment(main.getSupportFragmentManager(), new BlogSettingFragment(), args);
        AppDriver.idle(300);
        return main;
    }

    /** Opens the crop screen the caller asked for and waits for its crop box. */
    private static Activity cropScreen(Activity caller) throws Exception {
        Activity crop = AppDriver.follow(caller);
        AppDriver.idle(1500);
        return crop;
    }

    /** Drags on the crop view from the bitmap point (x, y) by (dx, dy) screen pixels. */
    private static void drag(Activity crop, float x, float y, float dx, float dy) {
        ImageView view = (ImageView) crop.findViewById(R.id.crop_image_view);
        float[] at = {x, y};
        view.getImageMatrix().mapPoints(at);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + dx / 2, at[1] + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
        AppDriver.idle(500);
    }

    /** Taps Done on the crop screen and hands its result back to the caller; returns the cropped bitmap. */
    private static Bitmap cropDone(Activity caller, Activity crop) {
        crop.findViewById(R.id.done_btn).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals("inline-data", result.getAction());
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), result);
        AppDriver.idle(300);
        return (Bitmap) result.getParcelableExtra("data");
    }

    @Test
    public void j54BlogSettingsAvatarFromCamera() throws Exception {
        Activity main = blogSettings("demo-photos");
        assertEquals("Demo Photos", ((EditText) main.findViewById(R.id.setting_blog_name)).getText().toString());
        assertEquals("Pictures, shared with Alice.", ((EditText) main.findViewById(R.id.setting_blog_desc_edit)).getText().toString());
        assertFalse(main.findViewById(R.id.simple_action_bar_right_btn).isEnabled());
        main.findViewById(R.id.setting_blog_avatar).performClick();
        chooseMenuItem(0);
        Intent capture = shadowOf(main).peekNextStartedActivityForResult().intent;
        picture(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 640, 480, 0x336699, "jpeg");
        answer(main, null);
        Activity crop = cropScreen(main);
        Bitmap avatar = cropDone(main, crop);
        assertEquals(128, avatar.getWidth());
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils.getTempCropImagePath(), saved);
        assertEquals(128, saved.outHeight);
    }

    /** The crop box in bitmap pixels; read from the screen, as the scaled RGB_565 result stays blank under Robolectric's canvas. */
    private static Rect cropBox(Activity crop) throws Exception {
        Field highlight = crop.getClass().getDeclaredField("cropHighlight");
        highlight.setAccessible(true);
        Object box = highlight.get(crop);
        Method rect = box.getClass().getDeclaredMethod("getCropRect");
        rect.setAccessible(true);
        return (Rect) rect.invoke(box);
    }

    @Test
    public void j55CropMovedAndResized() throws Exception {
        Activity main = blogSettings("demo");
        main.findViewById(R.id.setting_blog_avatar).performClick();
        chooseMenuItem(1);
        answer(main, new Intent().setData(galleryPicture(400, 300, 0xff0000)));
        Activity crop = cropScreen(main);
        assertEquals(new Rect(80, 30, 320, 270), cropBox(crop));
        drag(crop, 200, 150, 200, 0);
        assertEquals(new Rect(160, 30, 400, 270), cropBox(crop));
        drag(crop, 280, 30, 0, -200);
        assertEquals(new Rect(100, 0, 400, 300), cropBox(crop));
        Bitmap cropped = cropDone(main, crop);
        assertEquals(128, cropped.getWidth());
        assertEquals(128, cropped.getHeight());
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the home feed's row that shows the text and follows to the post's detail screen. */
    private static Activity openPost(Activity main, String text) throws Exception {
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_feed_list).performClick();
        ListView rows = null;
        for (int i = 0; i < 50 && (rows == null || rows.getCount() < 3); i++) {
            AppDriver.idle(200);
            FeedListFragment home = AppDriver.fragment(main, FeedListFragment.class);
            rows = home == null ? null : (ListView) ((PullToRefreshListView) home.getView().findViewById(R.id.feeds_listview))
                    .getRefreshableView();
        }
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, text)) {
                rows.performItemClick(row, i, i);
                break;
            }
        }
        Activity detail = AppDriver.follow(main);
        AppDriver.idle(1000);
        return detail;
    }

    @Test
    public void j56FullScreenPhotosPagedGifPlayedAndSaved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver.server();
        AppDriver.storeLogin("demo@wellaza.example", "secret1");
        Activity detail = openPost(AppDriver.start(), "Two from the coast");
        View photo = detail.findViewById(R.id.imageView_photo_pager);
        while (!photo.hasOnClickListeners()) {
            photo = (View) photo.getParent();
        }
        photo.performClick();
        Activity full = AppDriver.follow(detail);
        ViewPager pager = (ViewPager) full.findViewById(R.id.pagerViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        ImageDetailFragment page = (ImageDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        GifView gif = (GifView) page.getView().findViewById(R.id.gif_view);
        // Under Robolectric's clock the player's sleeps take no time, so its redraws are run one by one.
        for (int i = 0; i < 3000 && gif.getDrawable() == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(200, ((BitmapDrawable) gif.getDrawable()).getBitmap().getWidth());
        gif.setGifImage(new byte[0]);
        AppDriver.idle(300);
        shadowOf(full).clickMenuItem(R.id.menu_save);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".gif"));
        byte[] head = new byte[3];
        new java.io.FileInputStream(saved).read(head);
        assertEquals("GIF", new String(head, "US-ASCII"));
        full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(full).getResultIntent().getIntExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", -1));
    }
}
