/*
 * Base for the app's fragments. onCreate sizes and builds an ImageFetcher backed by the cache from
 * ImageCache.getInstance, and subclasses reach it through getImageWorker. The class also dismisses
 * the progress dialog through a posted Runnable, offers keyboard helpers and runs transactions on
 * the register container. Subclasses must supply getActionBarConfigurer.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.wellaza.android.R;
import com.wellaza.android.imagecache.ImageCache;
import com.wellaza.android.imagecache.ImageCache.ImageCacheParams;
import com.wellaza.android.imagecache.ImageFetcher;
import com.wellaza.android.imagecache.ImageWorker;
import com.wellaza.android.util.Utils;

public abstract class BaseWellazaFragment extends Fragment
        implements ActionBarConfigurer$ActionBarConfigurerFactory {
    private static final String TAG = "BaseWellazaFragment";

    protected static final String TAG_PROGRESS_DIALOG = "ProgressDialog";
    protected ImageFetcher mImageWorker;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that constructs it.
     */
    protected Handler mHandler = new Handler();

    public void afterStartActivity(Intent intent) {
    }

    protected void dismissDianDialog() {

        // The dialog is looked up now but dismissed later on the handler's thread; a missing tag
        // yields null, which the Runnable ignores.
        DialogFragment progressDialog = (DialogFragment) getFragmentManager()
                .findFragmentByTag(TAG_PROGRESS_DIALOG);
        mHandler.post(new BaseWellazaFragment$1(this, progressDialog));
    }

    public ImageWorker getImageWorker() {
        // Null before onCreate runs, or if the ImageFetcher constructor threw there.
        return mImageWorker;
    }

    protected void hideKeyboard() {
        // Without a view there is no window token to hide the keyboard from, so nothing happens.
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        ImageCacheParams cacheParams = new ImageCacheParams(
                "images");
        // The memory cache gets an eighth of 1048576 times the getMemoryClass value: a value of 64
        // gives 67108864 / 8 = 8388608.
        cacheParams.memoryCacheSize = 1048576 * Utils.getMemoryClass(getActivity()) / 8;
        try {
            mImageWorker = new ImageFetcher(getActivity(), screenWidth,
                    screenHeight);
            mImageWorker.setImageCache(ImageCache.getInstance(
                    getActivity(), cacheParams));
            mImageWorker.setImageFadeIn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a toggle, so the effect depends on whether the keyboard is already showing.
     */
    protected void showSoftKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    protected void startRegisterFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replaces whatever sits in register_container_wrapper; the transaction is not added to
        // the back stack, so Back does not return to the replaced fragment through it.
        ft.replace(R.id.register_container_wrapper, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }
}
