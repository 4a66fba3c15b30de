/*
 * Click handler used when no player is available. If storage is available, it opens a dialog
 * asking whether to download the video; yes is handled by VideoFeedDetailFragment$3$1 and cancel
 * just closes the dialog. Without storage, the click does nothing.
 */
package com.wellaza.android.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.wellaza.android.R;
import com.wellaza.android.util.FileUtils;

final class VideoFeedDetailFragment$3 implements View.OnClickListener {

    final VideoFeedDetailFragment fragment;

    VideoFeedDetailFragment$3(VideoFeedDetailFragment videofeeddetailfragment)
    {
    	fragment = videofeeddetailfragment;
    }

    @Override
    public final void onClick(View view) {
        if(FileUtils.isStorageAvailable(fragment.getActivity()))
            (new AlertDialog.Builder(fragment.getActivity())).setIcon(R.drawable.icon).setTitle(R.string.app_name).setMessage(R.string.video_confirm_download).setPositiveButton(R.string.btn_yes, new VideoFeedDetailFragment$3$1(this)).setNegativeButton(R.string.btn_cancel, null).show();
    }


}
