/*
 * Deferred task that the search-text listener posts; when it runs, it opens the tag timeline for
 * the query captured at construction.
 */
package com.wellaza.android.fragment;

final class TagFragment$1$1 implements Runnable {

    final TagFragment$1 listener;
    private final String query;

    TagFragment$1$1(TagFragment$1 listener, String query)
    {
        this.listener = listener;
        this.query = query;
    }

    @Override
    public final void run() {
    	TagFragment.showTagList(listener.fragment, query);
    }


}
