/*
 * Callback after an uncancelled DownloadImageTask ends, with its success flag.
 */
package com.wellaza.android.model;

public interface DownloadImageTask$OnDownloadEndListener {
    public void onDownloadEnd(boolean pDownloadResult);
}
