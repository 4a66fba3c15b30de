/*
 * Click handler for the tag screen's search button. It reads the search box text and, if the text
 * is non-empty, hides the keyboard and posts a TagFragment$2$1 for it to run 300 ms later; unlike
 * the text listener, it does not compare the text with currentQuery.
 */
package com.wellaza.android.fragment;

import android.text.TextUtils;
import android.view.View;

final class TagFragment$2 implements View.OnClickListener {

    final TagFragment fragment;

    TagFragment$2(TagFragment tagfragment)
    {
        fragment = tagfragment;
    }

    @Override
    public final void onClick(View view) {
        
        String query = fragment.searchEditText.getText().toString();
        if(!TextUtils.isEmpty(query))
        {
        	fragment.hideKeyboard();
        	fragment.mHandler.postDelayed(new TagFragment$2$1(this, query), 300L);
        }
    }



}
