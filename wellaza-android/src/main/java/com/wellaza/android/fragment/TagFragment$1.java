/*
 * Reacts to filter-text changes from the tag screen's search box. It always drops focus from the
 * box. For non-empty text that differs from currentQuery (ignoring case), it hides the keyboard
 * and posts a TagFragment$1$1 for that text to run 300 ms later.
 */
package com.wellaza.android.fragment;

import android.text.TextUtils;

import com.wellaza.android.widget.SearchEditText$SearchEditTextListener;

final class TagFragment$1 extends SearchEditText$SearchEditTextListener {

    final TagFragment fragment;

    TagFragment$1(TagFragment tagfragment)
    {
       fragment = tagfragment;
    }

    @Override
    public final void onFilterTextChanged(String text) {
        if(fragment.searchEditText != null)
            fragment.searchEditText.clearFocus();
        if(!text.equalsIgnoreCase(fragment.currentQuery) && !TextUtils.isEmpty(text))
        {
        	fragment.hideKeyboard();
            (fragment.mHandler).postDelayed(new TagFragment$1$1(this, text), 300L);
        }
    }
}
