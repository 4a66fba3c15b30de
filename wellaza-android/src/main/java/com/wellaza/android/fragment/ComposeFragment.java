/*
 * Shows a gallery of the user's blogs and three buttons that open the photo, text or link composer
 * for the chosen blog. The list comes from getBlogList, then the BlogStore cache, otherwise from a
 * network fetch. The gallery's click and selection listeners write selectedIndex, which onClick
 * reads. onResume picks the gallery position by matching a blog URL from the arguments, the
 * last-used blog in preferences or the post data. onStop saves the current position into the
 * static field. getAdapter creates the adapter lazily, so onCreateView and refreshBlogList share
 * one instance.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.adapter.BlogAdapter;
import com.wellaza.android.api.request.FetchBlogListRequest;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.StringUtils;

import java.util.List;

public class ComposeFragment extends ComposeBaseFragment {
    // Static so the gallery selection is kept across fragment instances.
    private static int selectedPosition;

    /**
     * Set in onCreateView; onResume and onStop use it, so a view must have been created first.
     */
    private Gallery gallery;

    /**
     * Gallery position last tapped or selected, written by the listener classes; it starts at 0.
     */
    int selectedIndex;

    /**
     * Blog URL from the fragment arguments; if it is empty, onResume fills it from preferences or
     * from the post data.
     */
    private String blogUrl;

    boolean loading = false;

    private BlogAdapter adapter;

    /**
     * Clearing before addAll replaces the contents instead of appending duplicates, and the notify
     * call redraws the gallery.
     */
    void refreshBlogList(List<BlogInfo> list) {
        getAdapter().clear();
        getAdapter().addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        ComposeBaseFragment createFragment;
        switch (view.getId()) {
        case R.id.compose_photo:
            createFragment = new ComposePhotoFragment();
            break;
        case R.id.compose_text:
            createFragment = new ComposeTextFragment();
            break;
        case R.id.compose_link:
            createFragment = new ComposeLinkFragment();
            break;
        default:
            createFragment = null;
            break;
        }
        // Unknown view ids leave createFragment null and nothing opens. The bundle passed on is
        // empty; the chosen blog is recorded with setBlogInfo instead.
        if (createFragment != null) {
            Bundle bundle = new Bundle();
            // When getItemAt returns null, setBlogInfo is not called, so any blog set earlier
            // stays in place.
            BlogInfo selectedBlog = getAdapter().getItemAt(this.selectedIndex);
            if (selectedBlog != null) {
                setBlogInfo(selectedBlog);
            }
            FragmentUtils.showFragment(getFragmentManager(), createFragment,
                    bundle);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, or without this key, blogUrl stays null and onResume falls back
            // to preferences.
            blogUrl = arguments.getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_compose, container, false);
        view.findViewById(R.id.compose_text).setOnClickListener(this);
        view.findViewById(R.id.compose_photo).setOnClickListener(this);
        view.findViewById(R.id.compose_link).setOnClickListener(this);
        gallery = (Gallery) view.findViewById(R.id.gallery);
        // Uses the lazily created adapter, so items added later in onResume through
        // refreshBlogList show up in this gallery.
        gallery.setAdapter(getAdapter());
        gallery.setOnItemClickListener(new ComposeFragment$1(this));
        gallery.setOnItemSelectedListener(new ComposeFragment$2(this));
        return view;
    }

    @Override
    public void onResume() {
        List<BlogInfo> blogList = getBlogList();
        if (blogList == null) {
            // Use the cached blog list if there is one, otherwise fetch it.
            BlogStore blogStore = BlogStore.getInstance(getActivity());
            blogList = blogStore.getBlogList();
            if (!CollectionUtils.isEmpty(blogList)) {
                refreshBlogList(blogList);
            } else {
                if (loading) {
                    Log.logDebug("ComposeFragment", "Is loading already set, not performing request");
                }
                final ComposeStreamCallbacks composeStreamCallbacks = new ComposeStreamCallbacks(
                        this);
                FetchBlogListRequest fetchBlogListRequest = new ComposeFragment$3(this, getActivity(),
                        getLoaderManager(), composeStreamCallbacks);
                fetchBlogListRequest.reload();
            }
            // After a fetch is started, this stores the store's null or empty result, not the
            // fetched list.
            setBlogList(blogList);
        }
        super.onResume();
        // Fallback order for the URL: fragment argument, then the last posted blog in preferences,
        // then the post data's blog.
        if (TextUtils.isEmpty(blogUrl)) {
            UserPreferences preferences = UserPreferences.fromContext(getActivity());
            blogUrl = preferences.getLastPostBlogUrl();
            if (TextUtils.isEmpty(blogUrl) && this.postData != null) {
                BlogInfo info = this.postData.getBlogInfo();
                if (info != null) {
                    blogUrl = info.getUrl();
                }
            }
        }
        // The loop does not break, so with duplicate URLs the last match wins; with no match,
        // selectedPosition keeps its earlier value, such as the position saved in onStop.
        if (!TextUtils.isEmpty(blogUrl) && !CollectionUtils.isEmpty(blogList)) {
            for (int i = 0, count = blogList.size(); i < count; i++) {
                BlogInfo blogInfo = blogList.get(i);
                if (StringUtils.isEqual(blogUrl, blogInfo.getUrl())) {
                    selectedPosition = i;
                }
            }
        }
        // Requires onCreateView to have run, since gallery is set only there.
        gallery.setSelection(selectedPosition);
    }

    @Override
    public void onStop() {
        // Saved into the static field, so returning to this screen, even in a new fragment
        // instance, restores the same gallery item.
        selectedPosition = gallery.getSelectedItemPosition();
        super.onStop();
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new ComposeFragment$4(this, this);
    }

    protected final BlogAdapter getAdapter(){
        if(adapter == null){
            adapter = new ComposeFragment$ImageAdapter(this, getActivity(), this);
        }
        return adapter;
    }
}
