package com.wellaza.android.fragment;

import com.wellaza.android.R;

/**
 * Progress dialog that shows the default progress message.
 */
final class SimpleProgressDialogFragment extends ProgressDialogFragment {
    @Override
    protected final String getMessage() {
        return getString(R.string.progress_default);
    }
}
