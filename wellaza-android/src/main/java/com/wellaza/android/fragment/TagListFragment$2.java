/*
 * Action-bar settings for a tag timeline: the title is the tag name, the right button text comes
 * from getSubscribeText and follows the current subscribed state, and the title is reported as not
 * visible.
 */
package com.wellaza.android.fragment;

final class TagListFragment$2 extends BaseWellazaFragment$StandardActionBar {

    final TagListFragment fragment;

    TagListFragment$2(TagListFragment taglistfragment, BaseWellazaFragment basediandianfragment)
    {
        super(basediandianfragment);
        fragment = taglistfragment;
    }

    @Override
    public final String getRightBarText() {
        return fragment.getSubscribeText();
    }

    @Override
    public final String getTitle() {
        return fragment.tagName;
    }

    @Override
    public final boolean isTitleVisible() {
        return false;
    }
}
