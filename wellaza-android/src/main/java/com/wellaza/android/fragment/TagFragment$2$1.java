/*
 * Deferred task that the search-button handler posts; when it runs, it opens the tag timeline for
 * the query captured at construction.
 */
package com.wellaza.android.fragment;

final class TagFragment$2$1 implements Runnable {

    final TagFragment$2 listener;
    private final String query;

    TagFragment$2$1(TagFragment$2 listener, String query)
    {
        this.listener = listener;
        this.query = query;
    }

    @Override
    public final void run() {
    	TagFragment.showTagList(listener.fragment, query);
    }


}
