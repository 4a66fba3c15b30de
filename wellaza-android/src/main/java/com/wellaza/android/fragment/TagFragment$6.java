/*
 * Deferred task that opens a TagListFragment for one tag, passing the tag name and its subscribed
 * state as fragment arguments.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;

import com.wellaza.android.util.FragmentUtils;

final class TagFragment$6 implements Runnable {

    final TagFragment fragment;
    private final String tag;

    TagFragment$6(TagFragment tagfragment, String tag)
    {
    	fragment = tagfragment;
        this.tag = tag;
    }

    @Override
    public final void run() {
        boolean subscribed;
        // A tag counts as subscribed when subscribedTags holds an entry for it; subscribedTags
        // stays null until the first successful batch load, so before that every tag opens as not
        // subscribed.
        if(fragment.subscribedTags != null && fragment.subscribedTags.get(tag) != null)
            subscribed = true;
        else
            subscribed = false;
        Bundle bundle = new Bundle();
        // These keys must match the ones TagListFragment.onCreateView reads back.
        bundle.putBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_SUBSCRIBED", subscribed);
        bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_TAG_NAME", tag);
        FragmentUtils.showFragment(fragment.getFragmentManager(), new TagListFragment(), bundle);
    }
}
