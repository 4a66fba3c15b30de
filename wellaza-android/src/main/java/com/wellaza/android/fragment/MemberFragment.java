/*
 * Following list narrowed to one blog's members. onCreateView reads the blog URL from the
 * arguments before the superclass builds the list. createBlogListRequest returns a
 * MemberFragment$2, whose path appends that URL as the blogUrl parameter.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FetchBlogListRequest;

public class MemberFragment extends FollowingFragment {

    String blogUrl = null;

    static String getBlogUrlParam(MemberFragment fragment) {
        // With no argument blogUrl stays null and String.format writes "&blogUrl=null"; the value
        // is inserted as-is.
        return String.format("&blogUrl=%s", fragment.blogUrl);
    }

    @Override
    protected final FetchBlogListRequest createBlogListRequest(final AbstractStreamingApiCallbacks callbacks) {
        return new MemberFragment$2(this, this, callbacks);
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new MemberFragment$1(this, this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The value is read before super.onCreateView, so it is already set if the list
            // request starts during that call.
            this.blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
}
