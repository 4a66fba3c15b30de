/*
 * Calls prepareCompose on the fragment after every change to the watched text. The two other
 * callbacks are empty, so only afterTextChanged triggers it.
 */
package com.wellaza.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

final class ComposeTextWatcher implements TextWatcher {
    final ComposeBaseFragment fragment;

    ComposeTextWatcher(ComposeBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        fragment.prepareCompose();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
