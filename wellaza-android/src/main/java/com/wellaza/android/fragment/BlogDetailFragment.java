/*
 * Shows one blog's profile (avatar, name, description and a follow toggle) above a list of
 * sections such as posts, followers, members and, for admins, messages and inbox. onCreate looks
 * the blog up in BlogStore by the URL argument. onCreateView fills the views and builds the
 * section list only when that lookup found a blog. Tapping a section opens its list fragment with
 * the blog's URL and name as arguments, and tapping follow sends a FollowRequest for the opposite
 * of the current followed state. Unread counts for sections are read from BlogStore once, when the
 * section list is built.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.request.FollowRequest;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.model.UnReadInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.FragmentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogDetailFragment extends BaseWellazaFragment {

	 private ImageView avatarView;
	   private ListView listView;
	   private TextView nameView;
	   private TextView descView;
	   /**
	    * Stays null when no URL argument was given or BlogStore had no match, and then
	    * onCreateView skips all view setup and listeners.
	    */
	   BlogInfo blog;
	   BlogDetailAdapter adapter;
	   /**
	    * Holds section ids in display order. It is built once per fragment instance, so a
	    * recreated view reuses the same list and the counts captured with it.
	    */
	   List menuItems=null;
	   /**
	    * Maps each section id to the string resource of its label.
	    */
	   Map menuLabels=null;
	   
	   /**
	    * When true, the action bar hides the title and reports a back stack.
	    */
	   boolean inboxCount=false;
	   /**
	    * Unread counts captured from BlogStore while the section list is built. They stay 0 until
	    * then, for non-admin blogs, or when the store has no info.
	    */
	   int messageUnread=0;
	   int inboxUnread=0;
	   /**
	    * Set from BlogInfo.getFollowed()==1. It picks the follow button icon, and a click requests
	    * its opposite.
	    */
	   boolean followed =false;
	   private ImageView followButton;

	   // Number shown beside a menu entry, 0 when the blog is not loaded
	   int getMenuCount(int itemId){
		   int count=0;
		   if(blog!=null){
			   // Message and inbox use the unread counts captured at menu build, while the other
			   // sections read live totals from the blog; for example, blog_list gives
			   // getPostCount().
			   switch(itemId){
			   case R.id.message_button:
				   count=messageUnread;
				   break;
			   case R.id.blog_list:
				   count=blog.getPostCount();
				   break;
			   case R.id.follower_list:
				   count=blog.getFollowerCount();
				   break;
			   case R.id.inbox_list:
				   count=inboxUnread;
				   break;
			   case R.id.member_list:
				   count=blog.getMemberCount();
				   break;
			   default:
				   break;
			   }
		   }
		   return count;
	   }
	   
	   /**
	    * Sets the remove-follow icon when followed and the follow icon otherwise, and makes the
	    * button visible.
	    */
	   final void updateFollowButton(){
		   if(followButton!=null){
			   followButton.setImageResource(followed?R.drawable.btn_remove_follow:R.drawable.btn_follow);
			   followButton.setVisibility(View.VISIBLE);
		   }
	   }

	    @Override
	    public ActionBarConfigurer getActionBarConfigurer() {
	        return new StandardActionBar(this) {
	            @Override
	            public boolean isTitleVisible() {
	            	return !inboxCount;
	            }
	            @Override
	            public boolean hasBackStack(){
	            	return inboxCount;
	            }
	            @Override
	            public String getTitle() {
	            	// Returns an empty title, not null, while no blog is loaded.
	            	return blog==null?"":blog.getName();
	            }

	        };
	    }

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        if (getArguments() != null) {
				String blogUrl = getArguments().getString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL");
				if(!TextUtils.isEmpty(blogUrl)){
					blog =BlogStore.getInstance(getActivity()).findBlogByUrl(blogUrl);
				}
			}
	    }

	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.fragment_blog_detail, container, false);
	        listView=(ListView)rootView.findViewById(android.R.id.list);
	        avatarView=(ImageView)rootView.findViewById(R.id.blog_avatar);
	        nameView=(TextView)rootView.findViewById(R.id.blog_name);
	        descView=(TextView)rootView.findViewById(R.id.blog_desc);
	        
	        if(blog!=null){
	        	// Only the value 1 counts as followed; any other value leaves the button in follow
	        	// mode.
	        	followed =blog.getFollowed()==1;
				// Asks for the avatar at the medium avatar pixel size. An empty URL falls back to
				// the default drawable.
				String avatarUrl=blog.getAvatarValue(getActivity().getResources().getDimensionPixelSize(R.dimen.medium_avatar_size));
				if(!TextUtils.isEmpty(avatarUrl)){
					getImageWorker().loadImage(avatarUrl, avatarView);
				}else{
					avatarView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.avatar_default));
				}
				nameView.setText(blog.getName());
				String desc=blog.getDesc();
				
				if(!TextUtils.isEmpty(desc)){
					descView.setText(desc);
					rootView.findViewById(R.id.blog_desc_container).setVisibility(View.VISIBLE);
				}else{
					// With no description, the indicator loses its background and the description
					// area is collapsed.
					rootView.findViewById(R.id.title_indicator).setBackgroundDrawable(null);
					rootView.findViewById(R.id.blog_desc_container).setVisibility(View.GONE);
				}
		        followButton=(ImageView) rootView.findViewById(R.id.follow_button);
		        if(followButton!=null){
		        	followButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
				            FollowCallbacks callbacks = new FollowCallbacks(BlogDetailFragment.this);
				            FollowRequest request = new FollowRequest(getActivity(), getLoaderManager(), callbacks);
				            // Sends the opposite of the current state, so a followed blog gets an
				            // unfollow request.
				            request.setFollow(blog.getUrl(), !followed);
				            
						}
					});
					// Default and private blogs can't be followed from here, so the button stays
					// hidden.
					if(blog.isDefault()||blog.isPrivate()){
						followButton.setVisibility(View.GONE);
					}else{
						updateFollowButton();
					}
					
		        }
		        
				// Only the first view creation builds the list, and later ones keep it as is.
				if(menuItems==null){
					menuItems=new ArrayList<Integer>();
					menuItems.add(R.id.blog_list);
					menuItems.add(R.id.follower_list);
					if(blog.isAdmin()){
						int messageTotalCount=0;
						UnReadInfo messageInfo=BlogStore.getInstance(getActivity()).getUnReadMessageInfo(blog.getUrl());
						if(messageInfo!=null){
							messageTotalCount=messageInfo.getAllCount();
							messageUnread=messageInfo.getUnreadCount();
						}
						
						int inboxTotalCount=0;
						UnReadInfo inboxInfo=BlogStore.getInstance(getActivity()).getUnReadInfo(blog.getUrl());
						if(inboxInfo!=null){
							inboxTotalCount=inboxInfo.getAllCount();
							inboxUnread=inboxInfo.getUnreadCount();
						}
						
						// A section is added when its total count is above zero, but the number
						// shown is the unread count; for example, 5 messages that are all read
						// adds the message section showing 0.
						if(messageTotalCount>0){
							menuItems.add(R.id.message_button);
						}
						if(inboxTotalCount>0){
							menuItems.add(R.id.inbox_list);
						}
						
					}
					// For a non-default admin blog with messages but an empty inbox, the order is
					// blog_list, follower_list, message_button, member_list.
					if(!blog.isDefault()){
						menuItems.add(R.id.member_list);
					}
					
					// Labels are stored for all five ids, including ids left out of this blog's
					// list.
					menuLabels=new HashMap<Integer,Integer>();
					menuLabels.put(R.id.blog_list, R.string.blog_list_item_title);
					menuLabels.put(R.id.follower_list, R.string.follower_list_item_title);
					menuLabels.put(R.id.message_button, R.string.message_list_item_title);
					menuLabels.put(R.id.inbox_list, R.string.inbox_list_item_title);
					menuLabels.put(R.id.member_list, R.string.member_list_item_title);
				}
				
				adapter=new BlogDetailAdapter(BlogDetailFragment.this, getActivity(), menuItems);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
					@Override
					public void onItemClick(AdapterView parent, View view, int position,
							long id) {
						
						// Ignores positions outside the adapter's range.
						if(position>=0&&position<adapter.getCount()){
							BaseWellazaListFragment fragment=null;
							// menuItems is a raw List, so the element is cast to Integer and
							// unboxed for the switch.
							switch((Integer)menuItems.get(position)){
							case R.id.blog_list:
								fragment=new BlogListFragment();
								break;
							case R.id.follower_list:
								fragment=new FollowerFragment();
								break;
							case R.id.inbox_list:
								fragment=new InboxFragment();
								break;
							case R.id.member_list:
								fragment=new MemberFragment();
								break;
							case R.id.message_button:
								fragment=new MessageFragment();
								break;
							}
							if(fragment!=null){
								Bundle args = new Bundle();
								// BlogListFragment reads these two keys in onCreate. No
								// show-header flag is passed, so it opens without the profile
								// header.
								args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_URL", blog.getUrl());
								args.putString("com.wellaza.android.service.ARGUMENTS_KEY_EXTRA_BLOG_NAME", blog.getName());
								FragmentUtils.showFragment(getFragmentManager(), fragment, args);
							}
						}
					}
					
				});
	        }
	        return rootView;
	    }

}
