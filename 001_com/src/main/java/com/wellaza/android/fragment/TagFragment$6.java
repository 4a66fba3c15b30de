package com.wellaza.android.fragment;

import android.os.Bundle;

import com.wellaza.android.util.FragmentUtils;

/**
 * Opens TagListFragment for one tag and passes its name and whether it is subscribed.
 */
final class TagFragment$6 implements Runnable {

    final TagFragment fragment;
    private final String tag;

    TagFragment$6(TagFragment tagfragment, String s)
    {
    	fragment = tagfragment;
        tag = s;
    }

    @Override
    public final void run() {
        boolean flag;
        // Before the first successful load, subscribedTags is null, so every tag opens as
        // unsubscribed. The lookup uses the exact name and is case-sensitive.
        if(fragment.subscribedTags != null && fragment.subscribedTags.get(tag) != null)
            flag = true;
        else
            flag = false;
        Bundle bundle = new Bundle();
        bundle.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_SUBSCRIBED", flag);
        bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME", tag);
        FragmentUtils.showFragment(fragment.getFragmentManager(), new TagListFragment(), bundle);
    }
}
