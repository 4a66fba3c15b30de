/*
 * Item-click handler for the tag list. It looks up the adapter item one position before the
 * clicked position and ignores rows whose tag text matches a section header label. For any other
 * tag it resets the count to 0 and opens that tag's timeline through showTagList.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.wellaza.android.model.TagInfo;

final class TagFragment$4 implements AdapterView.OnItemClickListener {

    final TagFragment fragment;

    TagFragment$4(TagFragment tagfragment)
    {
        fragment = tagfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        TagInfo taginfo = (TagInfo)fragment.getAdapter().getItem(position - 1);
        if(taginfo != null && !TagFragment.isHeaderTag(fragment, taginfo.getTag()))
        {
            taginfo.setCount(0);
            TagFragment.showTagList(fragment, taginfo.getTag());
        }
    }

}
