package com.wellaza.android.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.wellaza.android.util.FileUtils;

final class VideoFeedDetailFragment$3 implements View.OnClickListener {

    final VideoFeedDetailFragment fragment;

    VideoFeedDetailFragment$3(VideoFeedDetailFragment videofeeddetailfragment)
    {
    	fragment = videofeeddetailfragment;
    }

    @Override
    public final void onClick(View view) {
        // With no storage available, the click does nothing and no dialog appears. The negative
        // button only closes the dialog.
        if(FileUtils.isStorageAvailable(fragment.getActivity()))
            (new AlertDialog.Builder(fragment.getActivity())).setIcon(2130837590).setTitle(2131296261).setMessage(2131296625).setPositiveButton(2131296581, new VideoFeedDetailFragment$3$1(this)).setNegativeButton(2131296582, null).show();
    }


}
