/*
 * Side-drawer variant of LeftFragment that shows a home button and the full blog list, reusing the
 * parent's adapter and navigation callback. It never registers for blog-list broadcasts, so the
 * rows reflect BlogStore only as it was when the view was created.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.R;
import com.wellaza.android.model.BlogInfo;
import com.wellaza.android.service.BlogStore;
import com.wellaza.android.util.CollectionUtils;

import java.util.List;

public class LeftSideBarBlogListFragment extends LeftFragment implements View.OnClickListener {
    @Override
    protected final boolean shouldListenForUpdates() {
        return false;
    }
    @Override
    public void onClick(View view) {
        // Only the home button is handled; clicks from any other view are ignored.
        switch(view.getId()) {
            case R.id.btn_home:
                this.selectHome();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is not called, so its layout, menu rows and more row are not
        // used here.
        View view = inflater.inflate(R.layout.fragment_menu_side_drawer, container, false);
        view.findViewById(R.id.btn_home).setOnClickListener(this);

        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the parent: menu id 7 with the tapped blog's URL.
                BlogInfo info = getBlogAdapter().getItemAt(position);
                LeftSideBarBlogListFragment.this.selectNavItem(7, info.getUrl());
            }
        });
        list.setAdapter(this.getBlogAdapter());

        // The whole list replaces the adapter's rows, without truncating.
        final List<BlogInfo> blogs = BlogStore.getInstance(getActivity()).getBlogList();
        // With an empty or null store the adapter keeps whatever rows it already had.
        if(!CollectionUtils.isEmpty(blogs)) {
            getBlogAdapter().clear();
            getBlogAdapter().addAll(blogs);
            getBlogAdapter().notifyDataSetChanged();
        }
        return view;
    }
}
