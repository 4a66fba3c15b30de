/*
 * Watches the login account field. When the first '@' is typed as the last character, it offers
 * e-mail suggestions by filling the field's dropdown adapter. Text with no '@' after the first
 * character gets an empty adapter. After every change it asks the fragment to update the login
 * button.
 */
package com.wellaza.android.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import com.wellaza.android.R;

final class LoginAutoCompleteWatcher implements TextWatcher {
    final LoginFragment fragment;

    LoginAutoCompleteWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            int index = TextUtils.indexOf(s, '@');
            // An index of -1 (no '@') or 0 (a leading '@') drops to the else branch and clears the
            // suggestions. A first '@' that is not last leaves the current adapter in place.
            if (index > 0) {
                // Suggest e-mail domains right after '@' has been typed at the end
                if (index == s.length() - 1) {
                    // For "bob@", the index 3 equals the length 4 minus 1. One suggestion is then
                    // built for each email_suffix entry, made from the trimmed account plus that
                    // suffix.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(fragment.getActivity(), R.layout.simple_dropdown_item_1line);
                    String[] emailSuffixes = fragment.getResources().getStringArray(R.array.email_suffix);
                    for (String suffix : emailSuffixes) {
                        adapter.add(fragment.getAccount().trim() + suffix);
                    }
                    fragment.accountInput.setAdapter(adapter);
                }
            } else {
                fragment.accountInput.setAdapter(new ArrayAdapter<String>(fragment.getActivity(), R.layout.simple_dropdown_item_1line));
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        fragment.updateLoginButton();
    }
}
