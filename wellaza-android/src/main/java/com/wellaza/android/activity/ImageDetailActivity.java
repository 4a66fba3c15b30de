/*
 * Full-screen pager of images. The intent's JSON array is parsed into ImageInfo entries, each
 * given a URL sized from its dimensions, and an ImageFetcher with a memory-limited cache serves
 * them by position to ImageDetailPagerAdapter. The options menu saves the current page's cached
 * file into the image folder, and the back key returns the current page index as the activity
 * result. imageList is filled once in onCreate, before the fetcher's adapter and the pager adapter
 * read its size.
 */
package com.wellaza.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.wellaza.android.R;
import com.wellaza.android.imagecache.ImageCache;
import com.wellaza.android.imagecache.ImageCache.ImageCacheParams;
import com.wellaza.android.imagecache.ImageFetcher;
import com.wellaza.android.imagecache.ImageWorker;
import com.wellaza.android.imagecache.ImageWorker.ImageWorkerAdapter;
import com.wellaza.android.model.ImageInfo;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Toaster;
import com.wellaza.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情页的Activity
 * 
 */
public class ImageDetailActivity extends BaseFragmentActivity {

    /**
     * Filled only by parseImageList; the fetcher adapter and the save action index into it by
     * pager position.
     */
    List imageList = new ArrayList();

    private ImageFetcher imageFetcher;

    private ImageDetailPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    /**
     * Missing numeric fields read as 0 and missing strings as empty. GIFs keep their original URL,
     * other images under 640×960 pixels of area keep their own size, and larger ones are requested
     * with one computed side passed as both sizes.
     */
    private static ImageInfo parseImageInfo(final JSONObject jsonObject) {
        ImageInfo imageInfo = null;
        try {
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");
            String type = jsonObject.optString("type");
            String id = jsonObject.optString("imageid");

            imageInfo = new ImageInfo();
            imageInfo.setWidth(width);
            imageInfo.setHeight(height);
            imageInfo.setType(type);
            imageInfo.setId(id);

            String imageUrl;

            if (StringUtils.isEqual(type, "gif")) {
                imageUrl = jsonObject.optString("originalUrl");

            } else {
                // Example: 600×800 is 480,000 pixels, under 614,400, so getImageUrl3 gets the
                // original 600 and 800. A missing height makes the product 0, so the division
                // below never sees a zero height.
                if ((width * height) < (640 * 960)) {
                    imageUrl = Utils.getImageUrl3(id, width, height);
                } else {
                    int max = 960;
                    int min = 640;

                    // side = sqrt(width·640·960 / height); the long cast keeps width·614,400 from
                    // overflowing int. Example: 1280×1920 gives sqrt(1280·614,400 / 1920) =
                    // sqrt(409,600) = 640.
                    int side = (int) Math.sqrt((long) width * max * min / height);

                    imageUrl = Utils.getImageUrl(id, side, side);
                }
            }

            imageInfo.setImageUrl(imageUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInfo;
    }

    /**
     * A null or empty string adds nothing; a JSONException stops parsing at the bad element, and
     * entries added before it stay in the list.
     */
    private void parseImageList(final String imagesJson) {
        try {
            if (!TextUtils.isEmpty(imagesJson)) {
                JSONArray jsonArray = new JSONArray(imagesJson);
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ImageInfo imageInfo = parseImageInfo(jsonObject);
                    if (imageInfo != null) {
                        imageList.add(imageInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fetcher created in onCreate, or null before then.
     */
    public ImageWorker getImageWorker() {
        return imageFetcher;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_detail_pager);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int maxHeight = dm.heightPixels;
        int maxWidth = dm.widthPixels;

        // The longer screen side, in pixels, is passed as the fetcher's size.
        int max = maxWidth > maxHeight ? maxWidth : maxHeight;

        Intent intent = getIntent();
        String imagesJson = intent.getStringExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_PHOTO_LIST_JSON");

        parseImageList(imagesJson);

        ImageCacheParams cacheParams = new ImageCacheParams("images");
        int MB = 1024 * 1024;
        int memoryClass = Utils.getMemoryClass(this);
        // One eighth of the app's memory class; for example, a memory class of 64 gives 8 MB
        // (8,388,608 bytes).
        cacheParams.memoryCacheSize = (MB * memoryClass) / 8;

        imageFetcher = new ImageFetcher(this, max);
        imageFetcher.setAdapter(new ImageWorkerAdapter() {

            @Override
            public Object getItem(int position) {
                return imageList.get(position);
            }

            @Override
            public int getSize() {
                return imageList.size();
            }

        });
        imageFetcher.setImageCache(ImageCache.getInstance(this, cacheParams));
        imageFetcher.setImageFadeIn(false);

        // The page count is fixed here from the already parsed list.
        pagerAdapter = new ImageDetailPagerAdapter(this, getSupportFragmentManager(), imageFetcher.getAdapter().getSize());
        viewPager = (ViewPager) findViewById(R.id.pagerViewPager);
        viewPager.setAdapter(pagerAdapter);

        // hide the status bar (full screen view)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without the extra, index is -1 and the pager stays on its first page.
        int index = intent.getIntExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", -1);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.image_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;

            // Gives the caller the page now shown, under the same key used to open the pager,
            // before finishing.
            Intent result = new Intent().putExtra("com.wellaza.android.activity.ARGUMENTS_KEY_EXTRA_CURRENT_ITEM_INDEX", viewPager.getCurrentItem());
            this.setResult(RESULT_OK, result);
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();

        switch (itemId) {
            case R.id.menu_save:

                int currentItem = viewPager.getCurrentItem();

                ImageInfo imageInfo = null;

                // An empty list or a negative position leaves imageInfo null; the save is then
                // skipped, but the item is still reported as handled.
                if (currentItem >= 0 && !CollectionUtils.isEmpty(imageList)) {
                    imageInfo = (ImageInfo) imageList.get(currentItem);
                }

                if (imageInfo != null) {
                    String type = imageInfo.getType();
                    String imageUrl = imageInfo.getImageUrl();

                    // The destination is the image folder, then the current time in milliseconds,
                    // then the image type as the extension, such as <folder><millis>.gif.
                    String name = String.format("%s%s.%s", FileUtils.getImageFolderPath(), System.currentTimeMillis(), type);

                    String imagePath;

                    // GIF files are looked up at the URL's file path plus .gif; other types at the
                    // path ImageFetcher reports for the URL.
                    if (StringUtils.isEqual(type, "gif")) {
                        imagePath = String.format("%s.%s", FileUtils.getFilePathForUrl(imageUrl), "gif");
                    } else {
                        imagePath = ImageFetcher.getImageFilePath(this, imageUrl);
                    }

                    if (FileUtils.fileExists(imagePath)) {
                        FileUtils.copyFile(imagePath, name);
                        Toaster.showLong(this, String.format(getString(R.string.save_image_completion), name));
                        // The media scanner broadcast asks the system to index the new file so
                        // gallery apps can list it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + name)));
                    } else {
                        // When the source file is absent, nothing is copied and only a failure
                        // toast is shown.
                        Toaster.showShort(this, R.string.save_image_failure);
                    }
                }

                handled = true;

                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}
