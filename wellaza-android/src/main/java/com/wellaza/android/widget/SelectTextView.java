/*
 * Shows text in a non-editable EditText and puts the text into selection mode when it is touched.
 * On API levels above Froyo, the first touch issues the framework's start-selecting-text action
 * once, then passes every event to EditText. On Froyo and below, it runs its own drag selection. A
 * touch down with no selection anchors the selection at the touched character, and later move and
 * up events extend it. touchMode records whether the gesture began while a selection already
 * existed. The context menu is suppressed by an empty override.
 */
package com.wellaza.android.widget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.EditText;

public class SelectTextView extends EditText {
    /**
     * Stays true if the selection action throws, so the next touch tries again.
     */
    private boolean selectTextPending = true;
    /**
     * No touch state: the touch is in its beginning. The touch mode will
     * change based on the subsequent actions of the pointer
     */
    static final int TOUCH_NONE = 0;
    /** Touch mode. Drag enabled, use a pointer to select text */
    static final int TOUCH_DRAG = 1;
    /**
     * Touch mode. Entered when a touch starts while text is already selected
     */
    static final int TOUCH_DONE_DRAG = 2;

    private int selectionStart;

    private int touchMode;//0 1 2

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchMode = TOUCH_NONE;
        setGravity(Gravity.TOP);//default top
        // Removes the EditText frame so the view looks like plain text.
        setBackgroundDrawable(null);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
    }

    @Override
    public boolean getDefaultEditable() {
        // Marks the text as not editable by default.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (selectTextPending) {
                try {
                    onTextContextMenuItem(android.R.id.startSelectingText);
                    selectTextPending = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            final int action = event.getAction();
            Layout layout = getLayout();
            // Adding scrollY converts the touch from view coordinates to layout coordinates before
            // finding the line.
            int line = layout.getLineForVertical(getScrollY() + (int) event.getY());

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A gesture that starts on an existing selection is left to EditText, because
                    // its moves fall through to super.
                    if (hasSelection()) {
                        touchMode = TOUCH_DONE_DRAG;
                    } else {
                        touchMode = TOUCH_DRAG;
                        selectionStart = layout.getOffsetForHorizontal(line, (int) event.getX());
                        Selection.setSelection(getEditableText(), selectionStart);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_DRAG) {
                        // The end offset is taken on the line under the finger, so dragging down a
                        // line extends the selection onto that line.
                        int selectionEnd = layout.getOffsetForHorizontal(line, (int) event.getX());
                        Selection.setSelection(getEditableText(),
                                selectionStart, selectionEnd);
                        // Drag events are consumed here without reaching super, so EditText does
                        // not move the cursor or clear the selection.
                        return ret;
                    }
                    break;
            }
        }
        ret = super.onTouchEvent(event);
        return ret;
    }
}
