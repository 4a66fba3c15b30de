/*
 * Posted to the UI handler, it shows an AlertDialogFragment with the given error title and
 * message, tagged "alertDialog", on the fragment manager captured when the error was handled.
 */
package com.wellaza.android.api;

import android.support.v4.app.FragmentManager;

import com.wellaza.android.fragment.AlertDialogFragment;

final class BaseApiLoaderCallbacks$1 implements Runnable {
    private final String message;
    private final String title;
    private final FragmentManager manager;

    BaseApiLoaderCallbacks$1(String title, String message, FragmentManager fragmentManager) {
        this.title = title;
        this.message = message;
        this.manager = fragmentManager;
    }

    @Override
    public final void run() {
        AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(title, message);
        alertDialogFragment.show(manager, "alertDialog");
    }
}
