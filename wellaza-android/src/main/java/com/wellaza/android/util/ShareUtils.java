/*
 * Builds a plain-text send intent from a feed item's fields. When a cached file of its picture
 * already exists on storage, it attaches a copy of that file and switches the type to images. It
 * then opens the system chooser.
 */
package com.wellaza.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.wellaza.android.imagecache.ImageFetcher;
import com.wellaza.android.imagecache.ImageWorker;
import com.wellaza.android.model.FeedPhotoInfo;
import com.wellaza.android.model.FeedView;

import java.io.File;

/**
 * Shares a post with other apps through Android's share intent.
 */
public class ShareUtils {

    /**
     * The text is the title, song or video name and the post's text without HTML, plus its link.
     * The post's image goes along when the image worker has already loaded it (it is copied to
     * the app folder so that the other app can read it); a reblog shares its source.
     */
    public static void share(ImageWorker imageWorker, Context context, FeedView feed) {
        // When feed type 10 has a source, the source replaces the item, so every field read below,
        // the image included, comes from the source.
        if (feed.getFeedType() == 10 && feed.getSource() != null) {
            feed = feed.getSource();
        }
        StringBuilder text = new StringBuilder();
        append(text, feed.getTitle());
        append(text, feed.getSongName());
        append(text, feed.getArtistName());
        append(text, feed.getVideoName());
        // Only the first non-empty of the four text fields is used; it is treated as HTML and
        // reduced to plain text.
        String html = firstNonEmpty(feed.getContent(), feed.getDesc(), feed.getComment(), feed.getDesctiption());
        if (html != null) {
            append(text, Html.fromHtml(html).toString().trim());
        }
        // Empty parts are skipped and the rest joined by single spaces: title "Rain", no song
        // fields, content "<b>hi</b>" and link "L" give "Rain hi L".
        append(text, firstNonEmpty(feed.getLink(), feed.getVideoUrl(), feed.getMusicUrl()));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setType("text/plain");
        String imageUrl = getImageUrl(feed);
        // Nothing is downloaded here; the image goes along only if the fetcher's file for that URL
        // already exists.
        if (imageUrl != null && FileUtils.isStorageAvailable(context)) {
            File image = new File(ImageFetcher.getImageFilePath(context, imageUrl));
            if (image.exists()) {
                String path = FileUtils.getAppFolderPath() + "share.jpg";
                FileUtils.copyFile(image.getPath(), path);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                intent.setType("image/*");
            }
        }
        context.startActivity(Intent.createChooser(intent, null));
    }

    private static String getImageUrl(FeedView feed) {
        if (feed.getPhotoList() != null && !feed.getPhotoList().isEmpty()) {
            // The list element is cast, so the photo list must hold FeedPhotoInfo items. The first
            // photo's small URL wins over the item's own image fields.
            FeedPhotoInfo photo = (FeedPhotoInfo) feed.getPhotoList().get(0);
            if (photo.getImage() != null) {
                return photo.getImage().getSmallUrl();
            }
        }
        return firstNonEmpty(feed.getImageUrl(), feed.getCoverUrl(), feed.getVideoImgUrl());
    }

    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
