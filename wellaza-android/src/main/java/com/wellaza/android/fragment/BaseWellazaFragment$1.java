/*
 * Runnable posted by dismissDianDialog: when it runs it dismisses the dialog found by tag, or does
 * nothing if none was found.
 */
package com.wellaza.android.fragment;

import android.support.v4.app.DialogFragment;

final class BaseWellazaFragment$1 implements Runnable {
  final BaseWellazaFragment fragment;
  private final DialogFragment dialog;

  BaseWellazaFragment$1(BaseWellazaFragment fragment, DialogFragment dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    if (this.dialog != null)
      this.dialog.dismiss();
  }
}
