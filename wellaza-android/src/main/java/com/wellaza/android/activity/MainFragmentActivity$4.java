package com.wellaza.android.activity;

import android.os.Bundle;

import com.wellaza.android.Constants;
import com.wellaza.android.R;
import com.wellaza.android.fragment.LeftFragment;
import com.wellaza.android.util.ArrayUtils;

final class MainFragmentActivity$4 implements LeftFragment.OnNavSelectedListener {

    final MainFragmentActivity activity;

    MainFragmentActivity$4(MainFragmentActivity mainfragmentactivity) {
        super();
        this.activity = mainfragmentactivity;
    }

    @Override
    public final void onNavSelected(Bundle bundle) {
        int menuId = R.id.menu_my_blog;
        if (bundle != null) { menuId = bundle.getInt("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_MENU_ID"); }
        // Ids in Constants.leftPaneMenuIds swap the left pane. Any other id selects a content menu,
        // and a null bundle falls back to the default menu.
        if (ArrayUtils.contains(Constants.leftPaneMenuIds, menuId)) {
            activity.showLeftFragment(menuId);
        } else {
            activity.selectMenu(bundle);
            return;
        }
    }
}
