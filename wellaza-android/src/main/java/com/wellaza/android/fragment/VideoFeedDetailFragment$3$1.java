/*
 * Attached by VideoFeedDetailFragment$3 to the dialog it shows only when storage is available; a
 * click reaches the activity through the listener's fragment.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;

import com.wellaza.android.http.HttpDefinition;
import com.wellaza.android.model.DownloadAndInstall;

/**
 * Positive dialog button: downloads and installs the flash plugin from
 * HttpDefinition.FLASH_PLUGIN_URL.
 */
final class VideoFeedDetailFragment$3$1 implements DialogInterface.OnClickListener {

    /**
     * Used only to reach the fragment, whose activity is read at click time.
     */
    final VideoFeedDetailFragment$3 listener;

    VideoFeedDetailFragment$3$1(VideoFeedDetailFragment$3 listener)
    {
        this.listener = listener;
    }

    /**
     * Both dialog arguments are unused; each click starts a new download task.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        (new DownloadAndInstall(listener.fragment.getActivity(), true, false)).execute(new String[] {
            HttpDefinition.FLASH_PLUGIN_URL
        });

    }


}
