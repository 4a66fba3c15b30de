/*
 * Action bar for the link composer, with the title hidden, the compose-link page string as its
 * title and a right bar button labelled with the post action; both strings need the fragment
 * attached to its activity.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;

final class ComposeLinkFragment$1 extends BaseWellazaFragment$StandardActionBar{

	final ComposeLinkFragment fragment;
		
	ComposeLinkFragment$1(ComposeLinkFragment linkFragment, BaseWellazaFragment baseFragment){
		super(baseFragment);
		fragment = linkFragment;
	}
	
	@Override
	public final boolean isTitleVisible(){
		return false;
	}
	
	@Override
	public final String getRightBarText(){
		return fragment.getActivity().getString(R.string.action_label_post);
	}
	
	@Override
	public final String getTitle(){
		return fragment.getActivity().getString(R.string.page_title_compose_link);
	}
	
}
