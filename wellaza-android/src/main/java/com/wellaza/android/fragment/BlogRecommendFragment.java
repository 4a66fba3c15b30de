/*
 * Lists recommended blogs so the user can pick several to follow, then moves on to the hot-tag
 * screen. Tapping a row toggles that blog's URL in selectedUrls and the badge on that row, and the
 * adapter is given this fragment. The submit button sends one batch of follow requests for every
 * selected URL, then opens HotTagFragment whether or not anything was selected. loadFeeds pairs
 * each request with a fresh callbacks object that adjusts currentPage and the adapter.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.adapter.AbstractAdapter;
import com.wellaza.android.adapter.BlogAdapter;
import com.wellaza.android.adapter.BlogRecommendAdapter;
import com.wellaza.android.adapter.BlogRecommendAdapter$ViewHolder;
import com.wellaza.android.api.ApiUrlHelper;
import com.wellaza.android.api.request.FetchBlogListRequest;
import com.wellaza.android.api.request.NoResultBaseBatchRequest;
import com.wellaza.android.model.Batch;
import com.wellaza.android.model.Batch$BatchBuild;
import com.wellaza.android.model.Batch$BatchItemBuild;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.util.CollectionUtils;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BlogRecommendFragment extends BaseWellazaListFragment {

    private BlogAdapter blogAdapter;
    protected FetchBlogListRequest request;
    /**
     * URLs of the ticked blogs. Being a set, it holds each URL once no matter how often it is
     * toggled.
     */
    Set<String> selectedUrls =new HashSet<String>();
    ListView listView;
    private TextView submitButton;
    @Override
    protected final void inflateHeader(LayoutInflater inflater) {
        // listView is set in onCreateView before the base onCreateView runs, and until then no
        // header is added.
        if(listView!=null){
            View headerView= inflater.inflate(R.layout.blog_follow_header, null, false);
            // The header is non-selectable, so it gets no item clicks, but it still shifts row
            // positions.
            listView.addHeaderView(headerView, null, false);
        }
    }

    @Override
    protected final void loadFeeds(boolean isRefresh) {
        // loading is base-class state; a load already in progress makes this call return without a
        // request.
        if(loading){
            Log.logDebug("BlogRecommendFragment", "Is loading already set, not performing request");
            return;
        }

        // A new callbacks object per load keeps isRefresh and previousPage tied to this one
        // request.
        BlogRecommendFragment$StreamingRequestCallbacks callbacks = new BlogRecommendFragment$StreamingRequestCallbacks(
                BlogRecommendFragment.this);

        request = new FetchBlogListRequest(this, callbacks){

            @Override
            protected String getBasePath() {
                return "blog/recommend";
            }
            @Override
            protected String getApiPath() {
                StringBuilder apiPath=new StringBuilder();
                apiPath.append("blog/recommend");
                return apiPath.toString();
            }

            @Override
            public String getJsonFieldName() {
                // Response items are read from the "blogs" field.
                return "blogs";
            }
        };

        if(request!=null){
            callbacks.isRefresh=isRefresh;
            if(isRefresh){
                // A refresh restarts at page 1, and the callbacks put the old page back if it
                // fails. A next-page load increments first, and the callbacks undo the increment
                // if it fails.
                callbacks.previousPage=currentPage;
                currentPage=1;
                request.reload();
            }else{
                currentPage++;
                request.loadNextPage();
            }
        }
    }

    /**
     * Looks selection up by URL, so rows with the same URL share one selected state.
     */
    public final boolean isSelected(String blogUrl){
        return selectedUrls.contains(blogUrl);
    }

    @Override
    protected final void initItemClickListener(){

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {

                // Click positions include header rows; with one header, position 1 is adapter item
                // 0.
                int headerCount=listView!=null?listView.getHeaderViewsCount():0;

                if((position>=0)&&( position<(getAdapter().getCount()+headerCount))){
                    BlogInfo blog = (BlogInfo)getAdapter().getItem(position-headerCount);
                    if(blog!=null){
                        String url=blog.getUrl();
                        // The badge is changed on the tapped row's holder directly, without
                        // notifying the adapter.
                        BlogRecommendAdapter$ViewHolder holder=(BlogRecommendAdapter$ViewHolder)view.getTag();

                        if(isSelected(url)){
                            selectedUrls.remove(url);
                            holder.recommendBadge.setVisibility(View.GONE);
                        }else{
                            selectedUrls.add(url);
                            holder.recommendBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected final AbstractAdapter getAdapter(){
        // Created on first call, and every later call returns the same adapter, which the list and
        // the callbacks share.
        if(blogAdapter==null){
            blogAdapter=new BlogRecommendAdapter(getActivity(),this);
        }
        return blogAdapter;

    }
    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isTitleVisible() {
                return false;
            }
            @Override
            public boolean isSearchVisible() {
                return false;
            }
            @Override
            public String getRightBarText(){
                // The right bar text reads as skip, since the click handler below moves on even
                // with nothing selected.
                return getActivity().getString(R.string.title_action_skip);
            }
            @Override
            public String getTitle() {
                return getActivity().getString(R.string.hint_title_follow_default);
            }

        };
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_blog_recommend, container, false);
        listView = (ListView)rootView.findViewById(android.R.id.list);

        super.onCreateView(inflater, container, savedInstanceState);
        // The adapter is attached after the base onCreateView has run.
        listView.setAdapter(getAdapter());
        submitButton=(TextView)rootView.findViewById(R.id.title_right_action);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CollectionUtils.isEmpty(selectedUrls)){
                    // Each selected URL becomes one POST item to the versioned blog/follow path
                    // with blogUrl and isFollow=true. HashSet iteration sets the item order, so it
                    // isn't fixed.
                    Batch$BatchBuild batchBuild=new Batch$BatchBuild();
                    Iterator<String> it =selectedUrls.iterator();
                    while (it.hasNext()){
                        String blogUrl=it.next();
                        batchBuild.addItem(new Batch$BatchItemBuild().uri(ApiUrlHelper.withVersion("blog/follow"))
                                .addParam("blogUrl",new String[]{blogUrl})
                                .addParam("isFollow",new String[]{String.valueOf(true)})
                                .method("post").build());
                    }
                    NoResultBaseBatchRequest batchRequest = new NoResultBaseBatchRequest(getActivity(), getActivity()
                            .getSupportLoaderManager());
                    // The batch is sent as one serialized string, and no result is handled here.
                    batchRequest.performBatch(batchBuild.build().toString());
                }
                // Runs whether or not any follows were sent.
                FragmentUtils.showFragment(getFragmentManager(), new HotTagFragment(), null);
            }
        });
        return rootView;
    }

}
