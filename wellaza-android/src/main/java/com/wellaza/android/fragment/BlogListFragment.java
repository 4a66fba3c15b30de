/*
 * Shows one blog's post timeline as a pull-to-refresh list, with an optional header repeating the
 * blog's avatar, name and description. The header also holds a follow toggle and a button that
 * opens a message composer for that blog. All blog details come from arguments read in onCreate,
 * and the timeline is fetched through a FeedRequest whose path carries the blog URL. The header is
 * added only when the show-header argument is true. Its follow button sends a FollowRequest for
 * the opposite of the followed argument's value.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.AbstractStreamingApiCallbacks;
import com.wellaza.android.api.request.FeedRequest;
import com.wellaza.android.api.request.FollowRequest;
import com.wellaza.android.util.FragmentUtils;
import com.wellaza.android.widget.PullToRefreshListView;

public class BlogListFragment extends BaseWellazaListFragment {
	
	/**
	 * Comes from arguments; the feed path, the follow request and the message composer all use it
	 * to identify the blog.
	 */
	String blogUrl=null;
	String blogName=null;
	private String blogDesc=null;
	private String avatarUrl=null;
	/**
	 * Initial follow state from arguments, false when the argument is absent.
	 */
	boolean followed =false;
	/**
	 * The header is built only when this is true. It is false when the argument is missing, as
	 * when BlogDetailFragment opens this screen.
	 */
	private boolean showHeader = false;
	
	private ImageView avatarView;
	private TextView nameView;
	private TextView descView;
	 private ImageView followButton;
	   
	  /**
	   * Only swaps the icon; the caller sets visibility.
	   */
	  final void updateFollowButton(){
		   if(followButton!=null){
			   followButton.setImageResource(followed?R.drawable.btn_remove_follow:R.drawable.btn_follow);
		   }
	   }

	@Override
	protected final FeedRequest createRequest(AbstractStreamingApiCallbacks callbacks) {

		return new FeedRequest(this, callbacks){

			@Override
			protected String getBasePath() {
				return "blog/timeline";
			}
			@Override
			protected String getApiPath() {
				// Appends the feed count and page query parts from FeedRequest, then the blog URL;
				// for blogUrl "x" the path ends with "&blogUrl=x".
				StringBuilder apiPath=new StringBuilder();
				apiPath.append("blog/timeline").append(getFeedCountString())
		         .append(getCurrentPageString())
		         .append(String.format("&%s=%s", "blogUrl", blogUrl));
				return apiPath.toString();
			}
			
		};
	}

	private View headerView;
    private ImageView messageButton;
    
	@Override
	protected final void inflateHeader(LayoutInflater inflater) {
		// Does nothing until refreshListView is set, and builds nothing unless showHeader is true.
		if(refreshListView!=null){
			if(showHeader){
				headerView= inflater.inflate(R.layout.blog_list_header, null, false);
				ListView listView = (ListView) refreshListView.getRefreshableView();
				// Added as non-selectable with no data object, so taps on the header don't count
				// as item clicks.
				listView.addHeaderView(headerView, null, false);
				
				avatarView=(ImageView) headerView.findViewById(R.id.blog_avatar);
				nameView=(TextView) headerView.findViewById(R.id.blog_name);
				descView=(TextView) headerView.findViewById(R.id.blog_desc);
				followButton=(ImageView) headerView.findViewById(R.id.follow_button);
				messageButton=(ImageView) headerView.findViewById(R.id.message_button);
				
				if(!TextUtils.isEmpty(avatarUrl)){
					getImageWorker().loadImage(avatarUrl, avatarView);
				}else{
					avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.avatar_default));
				}
				nameView.setText(blogName);
				
				if(!TextUtils.isEmpty(blogDesc)){
					descView.setText(blogDesc);
					headerView.findViewById(R.id.blog_desc_container).setVisibility(View.VISIBLE);
				}else{
					headerView.findViewById(R.id.title_indicator).setBackgroundDrawable(null);
					headerView.findViewById(R.id.blog_desc_container).setVisibility(View.GONE);
				}
		        // Shown for every blog here, unlike the detail screen, which hides it for default
		        // or private blogs.
		        followButton.setVisibility(View.VISIBLE);
		        updateFollowButton();
				followButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
			            BlogListCallbacks callbacks = new BlogListCallbacks(BlogListFragment.this);
			            FollowRequest request = new FollowRequest(getActivity(), getLoaderManager(), callbacks);
			            request.setFollow(blogUrl, !followed);
					}
				});
				messageButton.setVisibility(View.VISIBLE);
				messageButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Bundle args = new Bundle();
						// The composer gets the blog under the receive-blog-url key, not the
						// blog-url key the other screens use.
						args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_RECEIVE_BLOG_URL", blogUrl);
						FragmentUtils.showFragmentWithTransition(getFragmentManager(), new MessagePostFragment(), args);
					}
				});
			}
		}
		
	}

	@Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return new StandardActionBar(this) {
            @Override
            public boolean isTitleVisible() {
            	// The title text is hidden even though getTitle supplies the blog name.
            	return false;
            }
            @Override
            public String getTitle() {
            	return blogName;
            }

        };
    }
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
			blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
			blogName = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME");
			blogDesc = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_DESC");
			avatarUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_AVATAR");
			// These two flags use keys under the fragment package prefix, unlike the
			// service-prefixed string keys. getBoolean returns false when a key is missing.
			followed=getArguments().getBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_FOLLOWED");
			showHeader=getArguments().getBoolean("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_SHOW_HEAD");
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pull_to_refresh_listview, container, false);
        // Assigned before the base onCreateView runs, because inflateHeader does nothing while
        // this field is null.
        refreshListView=(PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_view);
		super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }


}
