/*
 * Positive-button listener for AlertDialogFragment: any click just dismisses the dialog, whatever
 * button index arrives.
 */
package com.wellaza.android.fragment;

import android.content.DialogInterface;

final class AlertDialogFragment$1 implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;

  AlertDialogFragment$1(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
