/*
 * Provides the shared behavior of post-composing screens, with subclasses supplying the API path
 * and pre-submit work. The draft itself lives in the host activity: PostData, the photo and blog
 * lists, and the first-in flag are all read and written through OnComposeDataChangedListener,
 * which is attached in onAttach. Each accessor returns null or false, and each setter does
 * nothing, when no listener or PostData is present. The send button starts disabled; clicking it
 * hides the keyboard and calls submit. submit runs the beforeSubmit hook, sends the cached
 * PostData through the ComposeRequest built in onActivityCreated, and records the blog's URL as
 * the last one posted to.
 */
package com.wellaza.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.api.request.ComposeRequest;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.PostData;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.StringUtils;

import java.util.List;

/**
 * Handles clicks from the blog settings icon and opens ComposeSettingFragment for it.
 */
public abstract class ComposeBaseFragment extends BaseWellazaFragment implements View.OnClickListener {
    /**
     * Subclasses assign and use the edit fields and photo container; this class only looks up
     * photoContainer.
     */
    protected ComposeRequest                  composeRequest;
    protected EditText                  titleEdit;
    protected EditText                  tagEdit;
    protected EditText                  bodyEdit;
    protected ViewGroup                 photoContainer;

    /**
     * A cached copy of the listener's PostData, taken in onCreateView and taken again in onResume
     * if it is still null.
     */
    protected PostData                      postData;


    private                   OnComposeDataChangedListener listener;
    protected                 TextView sendButton;

    /**
     * The host activity implements this to keep the draft across the compose fragments.
     */
    public static interface OnComposeDataChangedListener {
        PostData getPostData();

        void setPostData(PostData postData);

        List getPhotoList();

        void setPhotoList(List photoList);

        void setBlogList(List blogList);

        List getBlogList();

        boolean isFirstIn();

        void setFirstIn(boolean firstIn);
    }

    /**
     * Runs first in submit, before the request is sent. The default does nothing, so subclasses
     * can copy their widget values into PostData here.
     */
    protected void beforeSubmit() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Init request service
        composeRequest = new ComposeRequest(getActivity(), getLoaderManager(), new ComposeCallbacks(this)) {
            @Override
            protected String getApiPath() {
                // The request's API path is whatever getActionName returns; the base class returns
                // an empty string.
                return getActionName();
            }
        };
    }

    /**
     * An empty hook for subclasses; this class never calls it.
     */
    protected void prepareCompose() {

    }

    @Override
    public void onClick(View v) {
        // Only the blog settings icon leads anywhere, and the next fragment receives an empty
        // bundle.
        ComposeSettingFragment nextFragment = null;
        switch (v.getId()) {
            case R.id.setting_blog_info_button:
                nextFragment = new ComposeSettingFragment();
                break;
            default:
                break;
        }

        if (null != nextFragment) {
            Bundle bundle = new Bundle();

            FragmentUtils.showFragment(getFragmentManager(), nextFragment, bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.compose_fragment, container, false);

        photoContainer = (ViewGroup) root.findViewById(R.id.compose_pics_container_linearlayout);

        sendButton = (TextView) root.findViewById(R.id.simple_action_bar_right_btn);
        sendButton.setTextColor(getResources().getColor(R.color.s1_text_hint_color));
        sendButton.setEnabled(false);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();


                submit();
            }
        });


        // When the host gives no PostData or no blog, the name, avatar and settings icon are left
        // as the layout defines them.
        postData = getPostData();

        BlogInfo blogInfo = null;
        if (postData != null) {
            blogInfo = postData.getBlogInfo();
        }

        if (null != blogInfo) {
            // Set blog name
            TextView nameTextView = (TextView) root.findViewById(R.id.setting_blog_name);
            if (null != nameTextView) {
                // Shortens the blog name through StringUtils.truncate with a limit of 10.
                nameTextView.setText(StringUtils.truncate(blogInfo.getName(), 10, true));
            }

            // Set blog avatar
            String blogImageUrl = blogInfo.getAvatarValue(getActivity().getResources().getDimensionPixelSize(R.dimen.second_notifications_badge_size));
            if (!TextUtils.isEmpty(blogImageUrl)) {
                getImageWorker().loadImage(blogImageUrl, (ImageView) root.findViewById(R.id.setting_blog_avatar));
            }

            // Show settings button
            ImageView settingButton = (ImageView) root.findViewById(R.id.setting_blog_info_button);
            // Made visible only when a blog is known. Its clicks go to this fragment's onClick.
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setOnClickListener(this);
        }

        return root;
    }

    protected final PostData getPostData() {
        return listener != null ? listener.getPostData() : null;
    }

    protected String getActionName() {
        return "";
    }

    /**
     * Each setter fetches PostData from the listener again rather than using the cached field, and
     * does nothing when there is none.
     */
    protected final void setCaption(String value) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setCaption(value);
        }
    }

    protected final void setPrivate(boolean isPrivate) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setPrivate(isPrivate);
        }
    }

    protected final void setTag(String tag) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setTag(tag);
        }
    }

    protected final void setBlogInfo(BlogInfo blogInfo) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setBlogInfo(blogInfo);
        }
    }

    protected final void setContent(String content) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setContent(content);
        }
    }

    protected final void setComment(String comment) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setComment(comment);
        }
    }

    protected final void setLink(String url) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setLink(url);
        }
    }

    protected final void setLinkDesc(String linkDesc) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setLinkDesc(linkDesc);
        }
    }

    protected final void setPhotoDesc(String photoDesc) {
        PostData postData = getPostData();
        if (postData != null) {
            postData.setPhotoDesc(photoDesc);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This cast is unchecked, so a host that does not implement the interface throws
        // ClassCastException here.
        listener = ((OnComposeDataChangedListener) activity);
    }

    /**
     * compose receives the cached postData, which may be null. The last-posted blog URL is saved
     * right after the request is started, without waiting for its outcome, and only when a blog is
     * set.
     */
    protected void submit() {
        beforeSubmit();

        composeRequest.compose(postData);
        if (postData != null && postData.getBlogInfo() != null) {
            UserPreferences preferences = UserPreferences.fromContext(getActivity());
            preferences.setLastPostBlogUrl(postData.getBlogInfo().getUrl());
        }
    }

    @Override
    public void onResume() {
        // Fills the cache before the superclass resumes when onCreateView found no PostData.
        if (null == postData) {
            postData = getPostData();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before the superclass stop runs.
        hideKeyboard();
        super.onStop();
    }

    public List getPhotoList() {
        return listener != null ? listener.getPhotoList() : null;
    }

    public void setPhotoList(List list) {
        if (listener != null) {
            listener.setPhotoList(list);
        }
    }

    protected final void setBlogList(List blogList) {
        if (listener != null) {
            listener.setBlogList(blogList);
        }
    }

    protected final List getBlogList() {
        return listener != null ? listener.getBlogList() : null;
    }

    protected final boolean isFirstIn() {
        // Reports false when no listener is attached.
        return listener != null ? listener.isFirstIn() : false;
    }

    protected final void setFirstIn(boolean firstIn) {
        if (listener != null) {
            listener.setFirstIn(firstIn);
        }
    }

    /**
     * A progress dialog that shows the posting message while a post is sent.
     */
    public static class DoComposeDialogFragment extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.posting);
        }
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        // The base class supplies no action bar configuration.
        return null;
    }
}
