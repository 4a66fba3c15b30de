package com.wellaza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A focusable frame layout with no scroll bars whose touch dispatch catches any exception thrown
 * beneath it.
 */
public class ScrollPageView extends FrameLayout {
    
    public ScrollPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollPageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setFocusable(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // If dispatch throws, the stack trace is printed and the event is reported unhandled
            // by returning false.
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
