/*
 * Helpers that act on the fragment in the left-menu slot, each applied only when that fragment is
 * a BaseWellazaListFragment: one scrolls the list to the top and the other toggles its scrolling.
 * The activity passed to the constructor is only stored.
 */
package com.wellaza.android.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.wellaza.android.R;
import com.wellaza.android.fragment.BaseWellazaListFragment;

public class WellazaActivityDelegate {

    private Activity activity;

    public WellazaActivityDelegate(final Activity activity) {
        this.activity = activity;
    }

    public static void onActivityStart() {
    }

    public static void onActivityFinish() {
    }

    public static void refreshListFragment(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_left_menu);
        // Fragments that are not BaseWellazaListFragment, or an empty slot, are ignored.
        if (fragment instanceof BaseWellazaListFragment) {
            BaseWellazaListFragment baseWellazaListFragment = (BaseWellazaListFragment) fragment;
            baseWellazaListFragment.scrollToTop();
        }
    }

    /**
     * Passing refreshing as true disables the list's scrolling, and false re-enables it.
     */
    public static void setListRefreshing(FragmentManager fragmentManager, boolean refreshing) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_left_menu);
        if (fragment instanceof BaseWellazaListFragment) {
            BaseWellazaListFragment baseWellazaListFragment = (BaseWellazaListFragment) fragment;
            baseWellazaListFragment.setScrollingDisabled(refreshing);
        }
    }
}
