/*
 * Records the tapped gallery position in the owning fragment's selectedIndex, which
 * ComposeFragment.onClick later reads to pick the blog for a new post.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ComposeFragment$1 implements AdapterView.OnItemClickListener {
   
    final ComposeFragment fragment;

    ComposeFragment$1(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        fragment.selectedIndex = position;
    }
}
