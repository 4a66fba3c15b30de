/*
 * Builds a dialog from a fixed custom layout: the constructor sets the content with the custom
 * theme, and chained setters fill in and reveal the title, message and buttons found by id in that
 * layout. Views that are not set stay as the layout defines them, and getDialog returns the dialog
 * for showing.
 */
package com.wellaza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.android.R;

public class DianDialogBuilder {

	final Dialog dialog;

	public DianDialogBuilder(final Context ctx) {
		// 初始当前的Dialog, 使用custom样式
		dialog = new Dialog(ctx, R.style.CustomDialogTheme);

		// 设置Dialog的展示界面
		dialog.setContentView(R.layout.custom_dialog);
	}

	/**
	 * Returns the same Dialog every time; the setters change it in place.
	 */
	public final Dialog getDialog() {
		return this.dialog;
	}

	public final DianDialogBuilder setMessage(final String message) {
		// The lookup searches the content view set in the constructor.
		final TextView v = (TextView) dialog
				.findViewById(R.id.custom_dialog_text_content);
		v.setText(message);
		v.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final DianDialogBuilder setTitle(final String title){
		TextView v = (TextView) dialog
				.findViewById(R.id.custom_dialog_text_title);
		v.setText(title);
		v.setVisibility(View.VISIBLE);
		return this;
	}
	
	public final DianDialogBuilder setDefaultTitle(){
		TextView v = (TextView) dialog
				.findViewById(R.id.custom_dialog_text_title);
		v.setText(R.string.default_dialog_title);
		v.setVisibility(View.VISIBLE);
		return this;
	}

	public final DianDialogBuilder setPositiveButton(final int text,
			final DialogInterface.OnClickListener listener) {
		setButton(text, listener,
				R.id.custom_dialog_button_positive,
				DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public final DianDialogBuilder setNegativeButton(final int text,
			final DialogInterface.OnClickListener listener) {
		setButton(text, listener,
				R.id.custom_dialog_button_negative,
				DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	/**
	 * Shared by both button setters: sets the label from a string resource id and wires a click
	 * that passes the dialog and which (for example BUTTON_POSITIVE) to the listener. The dialog
	 * is then dismissed, even when listener is null.
	 */
	private void setButton(final int textId, final DialogInterface.OnClickListener listener,
			final int id, final int which) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(textId);

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				dialog.dismiss();
			}
		});

		// The button becomes visible only after its text and click handler are set.
		button.setVisibility(View.VISIBLE);
	}
}
