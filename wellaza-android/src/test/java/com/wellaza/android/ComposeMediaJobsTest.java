/*
 * Drives the blog settings, crop and full-screen photo screens through Robolectric, and checks the
 * GIF decoder and crop screen on their own. The helpers build each step. blogSettings opens the
 * form, drag and cropBox move and read the crop box in bitmap pixels, and cropDone feeds the crop
 * result back to the screen that asked for it. openPost finds a home-feed row by its text and
 * opens its detail. The GIF tests build small images with ImageIO, then pump the main looper one
 * task at a time, because the player posts its frames from its own thread.
 */
package com.wellaza.android;

import static com.wellaza.android.ComposeJobsTest.answer;
import static com.wellaza.android.ComposeJobsTest.chooseMenuItem;
import static com.wellaza.android.ComposeJobsTest.galleryPicture;
import static com.wellaza.android.ComposeJobsTest.picture;
import static com.wellaza.android.ComposeJobsTest.startMain;
import static com.wellaza.android.ComposeJobsTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.cropimage.CropImage;
import com.wellaza.android.fragment.FeedListFragment;
import com.wellaza.android.fragment.ImageDetailFragment;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.view.gifview.GifDecoder;
import com.wellaza.android.view.gifview.GifView;
import com.wellaza.android.widget.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 13 (J54-J56): a blog's settings, the crop screen, full-screen images; the GIF decoder's and crop screen's rules. */
@RunWith(RobolectricTestRunner.class)
public class ComposeMediaJobsTest {

    /** The main screen with the default blog's settings, opened by a tap on its avatar on the Settings page. */
    private static Activity blogSettings() throws Exception {
        // The logo opens the navigation and the settings entry switches the page; the idle lets
        // that page build before the touch at (30, 30) lands on the avatar's parent row.
        Activity main = startMain();
        main.findViewById(R.id.actionbar_home_logo).performClick();
        main.findViewById(R.id.fragment_setting).performClick();
        AppDriver.idle(500);
        ReadingJobs.touch((View) main.findViewById(R.id.blog_avatar).getParent(), 30, 30);
        AppDriver.idle(300);
        return main;
    }

    /** Drags on the crop view from the bitmap point (x, y) by (dx, dy) screen pixels. */
    private static void drag(Activity crop, float x, float y, float dx, float dy) {
        ImageView view = (ImageView) crop.findViewById(R.id.crop_image_view);
        float[] at = {x, y};
        // mapPoints takes the point through the view's current scale and offset, so callers give
        // the same bitmap pixels that cropBox reports; dx and dy are added after mapping, so they
        // stay in screen pixels.
        view.getImageMatrix().mapPoints(at);
        long now = SystemClock.uptimeMillis();
        // One down, a half-way move, the full move and an up, 50 ms apart, so the view sees the
        // drag in steps; the idle after them lets the box settle before it is read.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + dx / 2, at[1] + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, at[0] + dx, at[1] + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy, 0));
        AppDriver.idle(500);
    }

    /** The crop box in bitmap pixels, read from the screen (the scaled RGB_565 result stays blank on Robolectric's canvas). */
    private static Rect cropBox(Activity crop) throws Exception {
        // Both the field and the method are private and are found by name, so renaming either
        // fails here at run time with a reflection exception, not at compile time.
        Field highlight = CropImage.class.getDeclaredField("cropHighlight");
        highlight.setAccessible(true);
        Object box = highlight.get(crop);
        Method rect = box.getClass().getDeclaredMethod("getCropRect");
        rect.setAccessible(true);
        return (Rect) rect.invoke(box);
    }

    /** Taps Done on the crop screen and hands its result back to the caller; returns the cropped bitmap. */
    private static Bitmap cropDone(Activity caller, Activity crop) {
        crop.findViewById(R.id.done_btn).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // The crop screen answers with the action "inline-data" and puts the bitmap in the "data"
        // extra, which is returned below.
        assertEquals("inline-data", result.getAction());
        // receiveResult needs the intent the caller started for a result, so the answer is matched
        // to that request and the caller's result handler runs; the idle lets it apply the bitmap.
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), result);
        AppDriver.idle(300);
        return (Bitmap) result.getParcelableExtra("data");
    }

    private static Activity followAndWait(Activity from) throws Exception {
        // The 1.5 s idle gives the newly started screen, usually the crop screen, time to load its
        // image before it is read.
        Activity next = AppDriver.follow(from);
        AppDriver.idle(1500);
        return next;
    }

    @Test
    public void j54BlogSettingsShowTheBlogAndTakeACroppedCameraAvatar() throws Exception {
        Activity main = blogSettings();
        assertEquals("Demo's Notebook", ((EditText) main.findViewById(R.id.setting_blog_name)).getText().toString());
        assertEquals("Everyday notes of the demo user.", ((EditText) main.findViewById(R.id.setting_blog_desc_edit)).getText().toString());
        // With nothing edited yet, the action bar's right button starts disabled.
        assertFalse(main.findViewById(R.id.simple_action_bar_right_btn).isEnabled());
        main.findViewById(R.id.setting_blog_avatar).performClick();
        // Item 0 is the camera choice, which takePhoto then answers.
        chooseMenuItem(0);
        takePhoto(main);
        Bitmap avatar = cropDone(main, followAndWait(main));
        // The width is 128 because the settings ask the crop for outputX 128.
        assertEquals(128, avatar.getWidth());
        // The identity test proves the avatar view shows the very bitmap that came back, not a
        // decoded copy.
        assertTrue(((BitmapDrawable) ((ImageView) main.findViewById(R.id.setting_blog_avatar)).getDrawable()).getBitmap() == avatar);
        BitmapFactory.Options saved = new BitmapFactory.Options();
        // With inJustDecodeBounds only the saved file's header is read: decodeFile returns no
        // bitmap but fills outHeight.
        saved.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils.getTempCropImagePath(), saved);
        assertEquals(128, saved.outHeight);
    }

    @Test
    public void j55CropBoxMovedAndResizedThenReturned() throws Exception {
        Activity main = blogSettings();
        main.findViewById(R.id.setting_blog_avatar).performClick();
        chooseMenuItem(1);
        answer(main, new Intent().setData(galleryPicture(400, 300, 0xff0000)));
        Activity crop = followAndWait(main);
        // On 400 x 300 the box starts as a square of 0.8 x 300 = 240, centred: left (400 - 240) /
        // 2 = 80, top (300 - 240) / 2 = 30.
        assertEquals(new Rect(80, 30, 320, 270), cropBox(crop));
        // The drag starts at the box's centre and goes 200 screen pixels right, but the box stops
        // at the bitmap's right edge, 400, so it moves only 80.
        drag(crop, 200, 150, 200, 0);
        assertEquals(new Rect(160, 30, 400, 270), cropBox(crop));
        // (280, 30) is the middle of the top edge; pulling it up takes the top to 0, and the 1:1
        // aspect grows the side to 300 with the right edge held at 400, so the left becomes 100.
        drag(crop, 280, 30, 0, -200);
        assertEquals(new Rect(100, 0, 400, 300), cropBox(crop));
        Bitmap cropped = cropDone(main, crop);
        // Whatever the box, the result is scaled to the asked 128 x 128.
        assertEquals(128, cropped.getWidth());
        assertEquals(128, cropped.getHeight());
    }

    private static boolean shows(View view, String text) {
        // Depth-first search: true as soon as any TextView in the tree contains the text.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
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
        // Polls up to 50 times, 200 ms apart, until the feed fragment exists and its list holds at
        // least three rows.
        for (int i = 0; i < 50 && (rows == null || rows.getCount() < 3); i++) {
            AppDriver.idle(200);
            FeedListFragment home = AppDriver.fragment(main, FeedListFragment.class);
            rows = home == null ? null : (ListView) ((PullToRefreshListView) home.getView().findViewById(R.id.feeds_listview))
                    .getRefreshableView();
        }
        for (int i = 0; i < rows.getCount(); i++) {
            // getView with a null convert view builds a fresh row for any position, on screen or
            // not, so every post can be searched; performItemClick passes the position as the id
            // too.
            View row = rows.getAdapter().getView(i, null, rows);
            if (shows(row, text)) {
                rows.performItemClick(row, i, i);
                break;
            }
        }
        return followAndWait(main);
    }

    @Test
    public void j56FullScreenPhotosPagedGifPlayedAndSaved() throws Exception {
        Activity detail = openPost(startMain(), "Two from the coast");
        // its tags start at the top of their own row, below the photos
        assertEquals(10, ((ViewGroup) detail.findViewById(R.id.detail_tags_layout)).getChildAt(0).getTop());
        View photo = detail.findViewById(R.id.imageView_photo_pager);
        // Climbs from the image to the nearest ancestor with a click listener, since that is what
        // opens the full screen.
        while (!photo.hasOnClickListeners()) {
            photo = (View) photo.getParent();
        }
        photo.performClick();
        Activity full = AppDriver.follow(detail);
        ViewPager pager = (ViewPager) full.findViewById(R.id.pagerViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // instantiateItem hands back the fragment the adapter already holds for page 1, giving
        // access to its GifView.
        ImageDetailFragment page = (ImageDetailFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        GifView gif = (GifView) page.getView().findViewById(R.id.gif_view);
        // Under Robolectric's clock the player's sleeps take no time, so its redraws are run one by one.
        for (int i = 0; i < 3000 && gif.getDrawable() == null; i++) {
            // The 3000 passes cap the wait; when the queue is empty the short sleep lets the
            // player thread post its next redraw.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // A bitmap drawable is only set once the first frame is decoded, so this checks the shown
        // frame's width.
        assertEquals(200, ((BitmapDrawable) gif.getDrawable()).getBitmap().getWidth());
        // to the background and back: it plays on; off the screen its player ends
        gif.saveHierarchyState(new SparseArray<Parcelable>());
        assertTrue(plays(gif));
        ViewGroup holder = (ViewGroup) gif.getParent();
        holder.removeView(gif);
        Thread.sleep(300);
        // After the view is detached and 300 ms have passed, no live thread has a class named
        // GifPlayerThread.
        assertFalse(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().equals("GifPlayerThread")));
        holder.addView(gif);
        gif.setGifImage(new byte[0]); // stops the player
        AppDriver.idle(300);
        // Saving ends with a media scan broadcast for the new file, so the newest broadcast names
        // the saved path.
        shadowOf(full).clickMenuItem(R.id.menu_save);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getPath().startsWith(FileUtils.getImageFolderPath()) && saved.getName().endsWith(".gif"));
        // The first three bytes must be the GIF signature, so the file holds GIF data and not a
        // re-encoded still.
        byte[] head = new byte[3];
        FileInputStream in = new FileInputStream(saved);
        in.read(head);
        in.close();
        assertEquals("GIF", new String(head, "US-ASCII"));
        // Back returns the index of the page shown, here the second.
        full.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(full).getResultIntent().getIntExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", -1));
    }

    /** Whether the view shows another frame soon (the player's redraws run one by one). */
    private static boolean plays(GifView gif) throws Exception {
        // Frames are compared by identity, so any new Bitmap object counts as the next frame; this
        // gives up after 3000 passes.
        Bitmap shown = ((BitmapDrawable) gif.getDrawable()).getBitmap();
        for (int i = 0; i < 3000 && ((BitmapDrawable) gif.getDrawable()).getBitmap() == shown; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return ((BitmapDrawable) gif.getDrawable()).getBitmap() != shown;
    }

    /** A 4 x 3 GIF with one frame a colour. */
    private static byte[] gif(int... colours) throws Exception {
        // The first GIF writer ImageIO offers writes a sequence with one frame per colour given.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        for (int colour : colours) {
            BufferedImage frame = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
            // Fills all 12 pixels: i % 4 is the column and i / 4 the row, for example i = 7 gives
            // (3, 1).
            for (int i = 0; i < 12; i++) {
                frame.setRGB(i % 4, i / 4, colour);
            }
            writer.writeToSequence(new IIOImage(frame, null, null), null);
        }
        writer.endWriteSequence();
        // Closing the image stream flushes it into the byte array before toByteArray reads it.
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void gifDecoderFramesLoopTruncatedPlaysWhatCameAndNonGifFails() throws Exception {
        List<String> calls = new ArrayList<String>();
        // The listener records every call as "ok:status".
        GifDecoder decoder = new GifDecoder((ok, status) -> calls.add(ok + ":" + status));
        byte[] twoFrames = gif(0xff0000, 0x0000ff);
        decoder.setGifImage(twoFrames);
        decoder.run();
        // One call per decoded frame with its number, then one with -1 when parsing ends.
        assertEquals(Arrays.asList("true:1", "true:2", "true:-1"), calls);
        assertEquals(2, decoder.getFrameCount());
        assertEquals(4, decoder.getImage().getWidth());
        // (3, 2) is the last pixel of the 4 x 3 frame; the colours come back with full alpha, and
        // the third next() wraps round to the first frame.
        assertEquals(0xffff0000, decoder.next().image.getPixel(3, 2));
        assertEquals(0xff0000ff, decoder.next().image.getPixel(3, 2));
        assertEquals(0xffff0000, decoder.next().image.getPixel(3, 2));

        calls.clear();
        decoder = new GifDecoder((ok, status) -> calls.add(ok + ":" + status));
        // Cutting the last 8 bytes leaves only the first frame whole: it is reported, and parsing
        // still ends with ok true and -1.
        decoder.setGifImage(Arrays.copyOf(twoFrames, twoFrames.length - 8));
        decoder.run();
        assertEquals(Arrays.asList("true:1", "true:-1"), calls);

        calls.clear();
        decoder = new GifDecoder((ok, status) -> calls.add(ok + ":" + status));
        decoder.setGifImage("not a gif".getBytes("US-ASCII"));
        decoder.run();
        // Bytes that are not a GIF give one call, false with -1, and no frames.
        assertEquals(Arrays.asList("false:-1"), calls);

        // a one-frame GIF shown once parsed
        GifView still = new GifView(RuntimeEnvironment.getApplication());
        // WAIT_FINISH shows nothing until parsing is done; until polls for the drawable.
        still.setGifImageType(GifView.GifImageType.WAIT_FINISH);
        still.setGifImage(gif(0x00ff00));
        AppDriver.until(() -> still.getDrawable() != null);
        assertEquals(4, ((BitmapDrawable) still.getDrawable()).getBitmap().getWidth());
    }

    /** The crop screen as the blog settings start it, on the given image. */
    private static Activity crop(Uri image) throws Exception {
        // The same extras as the blog settings use: a 1:1 box and a 128 x 128 result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class).setDataAndType(image, "image/*")
                .putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 128).putExtra("outputY", 128);
        // setup takes the screen through create, start and resume; the idle gives it time to load
        // the image.
        Activity crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        AppDriver.idle(1500);
        return crop;
    }

    @Test
    public void cropScreenSamplesLargeImagesFollowsExifTurnsCancelsAndGivesUpOnAMissingFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // 2100 x 1400 is read at a quarter (longest side at most 1024): 525 x 350, box 280 square in the middle.
        Activity large = crop(Uri.fromFile(picture(new File(dir, "large.png"), 2100, 1400, 0x808080, "png")));
        // Left is (525 - 280) / 2 = 122.5, kept as 122; top is (350 - 280) / 2 = 35.
        assertEquals(new Rect(122, 35, 402, 315), cropBox(large));

        File turned = picture(new File(dir, "turned.jpg"), 400, 300, 0x808080, "jpeg");
        ExifInterface exif = new ExifInterface(turned.getPath());
        // Only the orientation tag is written back into the JPEG; the pixels stay 400 x 300.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Activity upright = crop(Uri.fromFile(turned));
        // Read upright as 300 x 400, the 240 box sits at left (300 - 240) / 2 = 30 and top (400 -
        // 240) / 2 = 80.
        assertEquals(new Rect(30, 80, 270, 320), cropBox(upright));
        upright.findViewById(R.id.cancel_btn).performClick();
        assertTrue(upright.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upright).getResultCode());

        // A file that does not exist makes the screen finish at once, cancelled.
        Activity refused = crop(Uri.fromFile(new File(dir, "gone.jpg")));
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

        // the same two from the phone's gallery: turned by its EXIF, and one no longer there
        Robolectric.setupContentProvider(ComposeJobsTest.GalleryProvider.class, "media");
        ComposeJobsTest.GalleryProvider.gallery.add(turned.getPath());
        int n = ComposeJobsTest.GalleryProvider.gallery.size();
        // Id n - 1 is the entry just added, the turned JPEG, so the box is the same as from the
        // file; id n is one past the end.
        assertEquals(new Rect(30, 80, 270, 320), cropBox(crop(Uri.parse("content://media/external/images/media/" + (n - 1)))));
        Activity missing = crop(Uri.parse("content://media/external/images/media/" + n));
        assertTrue(missing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(missing).getResultCode());
    }
}
