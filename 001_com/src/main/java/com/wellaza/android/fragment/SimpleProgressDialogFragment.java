package com.wellaza.android.fragment;

import com.wellaza.android.R;

/**
 * Progress dialog that shows the default progress message. The byte constructor only forwards to
 * the private one.
 */
final class SimpleProgressDialogFragment extends ProgressDialogFragment {
    private SimpleProgressDialogFragment() {}

    SimpleProgressDialogFragment(byte b) {
        this();
    }

    @Override
    protected final String getMessage() {
        return getString(R.string.progress_default);
    }
}
