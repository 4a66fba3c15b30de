/*
 * Argument-less callback for each progress update that DownloadImageTask publishes.
 */
package com.wellaza.android.model;

public interface DownloadImageTask$OnDownloadProgressListener {
    public void onDownloadProgress();
}
