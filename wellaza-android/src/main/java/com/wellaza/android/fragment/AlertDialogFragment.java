/*
 * Shows a one-button alert: newInstance stores the title and message in the fragment's arguments,
 * and onCreateDialog reads them back to build the dialog with DianDialogBuilder.
 */
package com.wellaza.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.wellaza.android.R;
import com.wellaza.android.widget.DianDialogBuilder;

public class AlertDialogFragment extends DialogFragment {
  public static AlertDialogFragment newInstance(String title,
      String msg) {
    AlertDialogFragment fragment = new AlertDialogFragment();

    // The framework restores arguments, unlike fields, when it recreates the fragment, so the text
    // survives recreation.
    Bundle args = new Bundle();
    args.putString("message", msg);
    args.putString("title", title);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle args = getArguments();
    String msg = args.getString("message");
    String title = null;
    if (args.containsKey("title")) {
      title = args.getString("title");
    }
    DianDialogBuilder builder = new DianDialogBuilder(getActivity())
        .setMessage(msg);
    // newInstance always stores the title key, so a null title is caught here and the dialog is
    // built without a title.
    if (title != null) {
      builder.setTitle(title);
    }
    return builder.setPositiveButton(R.string.yes,
        new AlertDialogFragment$1(this)).getDialog();
  }
}
