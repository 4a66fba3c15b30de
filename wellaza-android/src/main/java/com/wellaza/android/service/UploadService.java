/*
 * Sends queued photo posts on the IntentService worker thread. enqueue adds a post to a static
 * queue shared by all starts and then starts the service. onHandleIntent drains that queue, so one
 * start may send posts queued by others, and later starts find it empty. For each post,
 * uploadPhotos scales and sends every photo and collects the returned media ids. configure then
 * sends the post fields together with those ids, and it runs only once every photo is up.
 * inProgress stays true while a post is being worked on.
 */
package com.wellaza.android.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellaza.android.Preferences;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.ObjectMappedApiResponse;
import com.wellaza.android.api.RequestParams;
import com.wellaza.android.model.PendingPost;
import com.wellaza.android.model.PostData;
import com.wellaza.android.model.ShareInfo;
import com.wellaza.android.model.UploadImage;
import com.wellaza.android.util.ExifUtils;
import com.wellaza.android.util.ImageUtils;
import com.wellaza.android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Sends queued photo posts one after the other: first each photo (photo/upload), then the
 * post with the media ids it got back (photo). A failed step leaves the post's needsUpload or
 * needsConfigure set.
 */
public class UploadService extends IntentService {
    private static final String TAG = "UploadService";
    /**
     * Guarded by its own monitor, since enqueue runs on the caller's thread and next runs on the
     * worker thread.
     */
    private static final LinkedList<PendingPost> queue = new LinkedList<PendingPost>();

    public UploadService() {
        super("UploadService");
    }

    /**
     * PendingPost.create gives null for a post without photos; such a post is not queued.
     */
    public static void enqueue(Context context, PendingPost pendingPost) {
        if (pendingPost == null) {
            return;
        }
        synchronized (queue) {
            queue.add(pendingPost);
        }
        // Started after adding, so the post is handled either by a run that is still draining or
        // by the run this start triggers.
        context.startService(new Intent(context, UploadService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PendingPost pendingPost;
        // Polled one at a time, so posts added during the loop are picked up by the same run.
        while ((pendingPost = next()) != null) {
            pendingPost.setInProgress(true);
            if (pendingPost.getNeedsUpload()) {
                uploadPhotos(pendingPost);
            }
            // Checked again after uploading: a failed upload leaves needsUpload true and skips
            // configure, so the post never goes out without its photos.
            if (!pendingPost.getNeedsUpload() && pendingPost.getNeedsConfigure()) {
                configure(pendingPost);
            }
            // A failed post leaves the queue with its flags still set; it is sent again only if it
            // is enqueued again.
            pendingPost.setInProgress(false);
        }
    }

    private static PendingPost next() {
        synchronized (queue) {
            return queue.poll();
        }
    }

    /**
     * The gallery's "take_photo" slot is no photo and is skipped.
     */
    private void uploadPhotos(PendingPost pendingPost) {
        // Ids are collected in photo order and joined with commas, e.g. ids "a" and "b" become
        // "a,b".
        List<String> mediaIds = new ArrayList<String>();
        for (Object photo : pendingPost.getPhotoList()) {
            String path = ((UploadImage) photo).path;
            if ("take_photo".equals(path)) {
                continue;
            }
            RequestParams params = new RequestParams();
            params.put("image_path", scaled(path));
            ObjectMappedApiResponse response = ObjectMappedApiResponse.fromHttpResponse(this,
                    ApiResponseHelper.post(ApiUrlHelper.buildAndroidUrl("photo/upload"), params));
            if (!response.isSuccess()) {
                Log.logError(TAG, "Photo upload failed: " + response.getErrorMessage());
                // Returning here drops the ids already uploaded in this pass, so a retry uploads
                // every photo again.
                return;
            }
            // Reads response.mediaId from the reply as a String.
            mediaIds.add((String) response.mapNestedField("response", "mediaId", String.class));
        }
        // If only the take_photo slot is present, the list is empty and mediaId becomes "", which
        // configure then leaves out.
        pendingPost.setMediaId(TextUtils.join(",", mediaIds));
        pendingPost.setNeedsUpload(false);
    }

    /**
     * A JPEG copy of the photo, scaled down (ImageUtils.saveScaledImage) at the quality of the
     * "set_photo_size_upload" preference, with the photo's EXIF (camera, location) copied over.
     * A GIF, or a photo that cannot be scaled, goes up as it is.
     */
    private String scaled(String path) {
        if (ImageUtils.isGif(ImageUtils.getMimeType(path))) {
            return path;
        }
        // The timestamp in the name keeps copies from different uploads apart.
        String copy = new File(getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg").getPath();
        try {
            ImageUtils.saveScaledImage(path, copy, Preferences.fromContext(this).getImageUploadSize());
            ExifUtils.copyExif(path, copy);
            return copy;
        } catch (Exception e) {
            Log.logErrorWithThrowable(TAG, "Cannot scale " + path, e);
            // Falling back to the original keeps the upload going, only with a larger file.
            return path;
        }
    }

    /**
     * The fields ComposeRequest sends for a post, each only when non-empty (the privacy flag
     * always), plus mediaIds.
     */
    private void configure(PendingPost pendingPost) {
        PostData postData = pendingPost.getPostData();
        RequestParams params = new RequestParams();
        putIfNotEmpty(params, "blogUrl", postData.getBlogInfo() != null ? postData.getBlogInfo().getUrl() : null);
        putIfNotEmpty(params, "title", postData.getCaption());
        putIfNotEmpty(params, "content", postData.getContent());
        putIfNotEmpty(params, "photoDesc", postData.getPhotoDesc());
        putIfNotEmpty(params, "tags", postData.getTag());
        // Always sent: "0" for a public post, "1" for a private one.
        params.put("private", postData.isPublic() ? "0" : "1");
        List<String> targets = new ArrayList<String>();
        if (postData.getShareToList() != null) {
            for (ShareInfo shareInfo : postData.getShareToList()) {
                if (shareInfo != null && shareInfo.isSelected()) {
                    targets.add(shareInfo.getId());
                }
            }
        }
        // Only selected, non-null share entries count; if none is selected the join gives "" and
        // the field is left out.
        putIfNotEmpty(params, "targets", TextUtils.join(",", targets));
        putIfNotEmpty(params, "mediaIds", pendingPost.getMediaId());
        ObjectMappedApiResponse response = ObjectMappedApiResponse.fromHttpResponse(this,
                ApiResponseHelper.post(ApiUrlHelper.buildAndroidUrl("photo"), params));
        if (response.isSuccess()) {
            // On failure needsConfigure stays set while mediaId and needsUpload=false are kept, so
            // a retry skips the uploads and only posts again.
            pendingPost.setNeedsConfigure(false);
        } else {
            Log.logError(TAG, "Photo post failed: " + response.getErrorMessage());
        }
    }

    private static void putIfNotEmpty(RequestParams params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
