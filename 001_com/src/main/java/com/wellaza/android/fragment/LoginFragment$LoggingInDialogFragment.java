package com.wellaza.android.fragment;

public class LoginFragment$LoggingInDialogFragment extends ProgressDialogFragment {
    @Override
    protected final String getMessage() {
        return getString(2131296477);
    }
}
