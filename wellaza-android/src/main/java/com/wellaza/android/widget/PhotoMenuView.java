/*
 * Shows a popup menu of text-only action items below an anchor view. Callers add ActionItem
 * entries with addItem and then call show. show styles the PopupWindow, sizes it from the item
 * count, rebuilds one row per item in the tracks container, and drops the popup from the anchor,
 * shifted by half the screen width the popup leaves free. A tap outside the popup, or a call to
 * dismiss, closes it.
 */
package com.wellaza.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.model.ActionItem;
import com.wellaza.android.util.ViewUtils;

import java.util.ArrayList;

public class PhotoMenuView {
	/**
	 * Created once per menu; each show call configures this same window again.
	 */
	protected final PopupWindow popupWindow;
	private final View anchorView;
	private final Context context;
	private final Activity activity;

	private final LayoutInflater inflater;
	private final LinearLayout contentView;
	private LinearLayout itemsContainer;
	/**
	 * Raw list of ActionItem objects in insertion order; only addItem fills it, and addItemViews
	 * casts every element back to ActionItem.
	 */
	private ArrayList items;
	/**
	 * While null, show gives the popup an empty BitmapDrawable as its background.
	 */
	private Drawable backgroundDrawable = null;

	public PhotoMenuView(View anchor, Activity activity) {
		anchorView = anchor;
		context = anchor.getContext();
		this.activity = activity;

		popupWindow = new PopupWindow(context);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = (LinearLayout) inflater.inflate(R.layout.quickaction,
				null);
		items = new ArrayList();

		// show makes the popup outside-touchable so ACTION_OUTSIDE reaches this interceptor;
		// consuming that event closes the menu on any tap beyond its bounds.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();

					return true;
				}

				return false;
			}
		});

		// Rows are inflated into this inner container, not into contentView itself.
		itemsContainer = (LinearLayout) contentView
				.findViewById(R.id.tracks);
	}

	/**
	 * Clears the container and refills it, so repeated show calls don't duplicate rows; row i goes
	 * at position i, keeping addItem order. The icon is always hidden, a null title hides the
	 * text, and a null listener leaves the row clickable with no action.
	 */
	private void addItemViews() {
		int insertPos = 0;

		itemsContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			String title = ((ActionItem) items.get(i)).getTitle();
			View.OnClickListener listener = ((ActionItem) items.get(i))
					.getListener();

			LinearLayout container = (LinearLayout) inflater.inflate(
					R.layout.action_item, null);

			ImageView img = (ImageView) container.findViewById(R.id.icon);
			TextView text = (TextView) container
					.findViewById(R.id.accessoryText);

			img.setVisibility(View.GONE);
			if (title != null) {
				text.setText(title);
			} else {
				text.setVisibility(View.GONE);
			}

			if (listener != null) {
				container.setOnClickListener(listener);
			}

			container.setClickable(true);
			itemsContainer.addView(container, insertPos);

			insertPos++;
		}
	}

	public final void show() {
		if (contentView == null) {
			throw new IllegalStateException(
					"setContentView was not called with a view to display.");
		}
		contentView.setBackgroundResource(R.drawable.bg_menu);
		popupWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
		if(backgroundDrawable==null){
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}else {
			popupWindow.setBackgroundDrawable(backgroundDrawable);	
		}
		
		// From two items up, the width grows 50dp per item: 2 gives 110dp, 3 gives 160dp, 4 gives
		// 210dp. Zero, one, or five or more items use WRAP_CONTENT.
		int itemCount=items.size();
		switch (itemCount) {
		case 2:
			popupWindow.setWidth(ViewUtils.dpToPx(context, 110));
			break;
		case 3:
			popupWindow.setWidth(ViewUtils.dpToPx(context, 160));
			break;
		case 4:
			popupWindow.setWidth(ViewUtils.dpToPx(context, 210));
			break;
		default:
			popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			break;
		}
		// Height is fixed at 50dp whatever the item count.
		popupWindow.setHeight(ViewUtils.dpToPx(context, 50));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);

		addItemViews();
		WindowManager wm = activity.getWindowManager();
		// Horizontal offset from the anchor's left edge. With a 720px screen and a 320px popup,
		// offX is 200. With WRAP_CONTENT the width reads as -2, so offX is (screenWidth + 2) / 2.
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int popupWidth = popupWindow.getWidth();
		int offX = (screenWidth - popupWidth) / 2;

		// Opens directly below the anchor with no vertical gap, shifted right by offX.
		popupWindow.showAsDropDown(anchorView, offX, 0);
	}

	public final void addItem(ActionItem action) {
		items.add(action);
	}

	public final void dismiss() {
		popupWindow.dismiss();
	}
}
