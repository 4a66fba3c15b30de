/*
 * Hosts the compose and reblog screens and keeps the draft state their fragments share through
 * OnComposeDataChangedListener: a PostData, a photo list, a blog list and a first-entry flag. The
 * intent action, read in onCreate, picks both the fragment and the closing transition. onDestroy
 * drops all of the shared state.
 */
package com.wellaza.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellaza.android.R;
import com.wellaza.android.fragment.ComposeBaseFragment.OnComposeDataChangedListener;
import com.wellaza.android.fragment.ComposeFragment;
import com.wellaza.android.fragment.ReblogFragment;
import com.wellaza.android.model.PostData;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写博客的容器Activity
 * 
 */
public class ComposeActivity extends MainActivity implements OnComposeDataChangedListener {

    /**
     * Captured in onCreate before super.onCreate runs, so it is already set for any
     * showContentFragment call made during creation.
     */
    private String action2;

    private WellazaActivityDelegate delegate2 = new WellazaActivityDelegate(this);

    private boolean firstIn = true;

    private List blogList;

    private List photoList;

    private PostData postData;

    @Override
    protected final void showContentFragment() {
        // For a reblog, the shared PostData gets the feed id from the intent and the store's
        // default blog, and ReblogFragment is then shown with no arguments.
        if (StringUtils.isEqual(action2, "com.wellaza.android.activity.ACTION_REBLOG")) {
            Intent intent = getIntent();
            if (intent != null) {
                PostData postData = getPostData();
                postData.setFeedId(intent.getStringExtra("com.wellaza.android.activity.ARGUMENTS_KEY_FEED_ID"));

                BlogStore blogStore = BlogStore.getInstance(this);

                postData.setBlogInfo(blogStore.getDefaultBlog());
            }
            showFragment(new ReblogFragment());
        } else {
            Fragment fragment = new ComposeFragment();
            // Any other action opens ComposeFragment with the intent extras as its arguments.
            fragment.setArguments(getIntent().getExtras());
            showFragment(fragment);
        }
    }

    @Override
    public final boolean isFirstIn() {
        return firstIn;
    }

    @Override
    protected final boolean shouldCheckUpdate() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Reblogs close with the goback animation pair; other compose flows call the delegate's
        // finish hook instead.
        if (StringUtils.isEqual(action2, "com.wellaza.android.activity.ACTION_REBLOG")) {
            overridePendingTransition(R.anim.goback_enter, R.anim.goback_exit);
        } else {
            delegate2.onActivityFinish();
        }
    }

    @Override
    public List getBlogList() {
        return this.blogList;
    }

    @Override
    public List getPhotoList() {
        // Created on first access, so callers never receive null; getBlogList, by contrast,
        // returns null until setBlogList is called.
        if (photoList == null) {
            photoList = new ArrayList();
        }
        return photoList;
    }

    @Override
    public PostData getPostData() {
        if (postData == null) {
            postData = new PostData();
        }
        return postData;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        action2 = getIntent().getAction();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        this.blogList = null;
        this.postData = null;
        this.photoList = null;
        // firstIn goes back to true so the next creation starts as a first entry.
        this.firstIn = true;
        super.onDestroy();
    }

    @Override
    public void setBlogList(final List blogList) {
        this.blogList = blogList;
    }

    @Override
    public void setFirstIn(final boolean firstIn) {
        this.firstIn = firstIn;
    }

    @Override
    public void setPhotoList(final List photoList) {
        this.photoList = photoList;
    }

    @Override
    public void setPostData(final PostData postData) {
        this.postData = postData;
    }
}
