/*
 * Callback that DownloadImageTask calls before downloading; it must be registered.
 */
package com.wellaza.android.model;

public interface DownloadImageTask$OnDownloadStartListener {
    public void onDownloadStart();
}
