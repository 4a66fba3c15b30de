/*
 * Copies the gallery's current selection into the fragment's selectedIndex as the user scrolls;
 * when the selection is cleared, nothing happens and the last index stays.
 */
package com.wellaza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ComposeFragment$2 implements AdapterView.OnItemSelectedListener {

    final ComposeFragment fragment;

    ComposeFragment$2(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        fragment.selectedIndex = position;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
