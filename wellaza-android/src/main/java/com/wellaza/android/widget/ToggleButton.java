package com.wellaza.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

/**
 * Shows textOn or textOff according to the checked state and sets the text alignment to match.
 */
public class ToggleButton extends CompoundButton {
    /**
     * The text for the button when it is checked.
     */
    private CharSequence textOn;
    /**
     * The text for the button when it is not checked.
     */
    private CharSequence textOff;
    /**
     * The alpha to apply to the indicator when disabled.
     */
    private float disabledAlpha = 0.5f;

    private Drawable toggleDrawable;

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a LayerDrawable with an android.R.id.toggle layer is used. Any other background leaves
     * toggleDrawable as it was.
     */
    private void findToggleDrawable(Drawable background) {
        if (background instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) background;
            toggleDrawable = layerDrawable.findDrawableByLayerId(android.R.id.toggle);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (toggleDrawable != null) {
            // A disabled button gets alpha 255 × disabledAlpha; for example 0.5 gives 127.
            int alpha = isEnabled() ? 255 : (int)(255 * disabledAlpha);
            toggleDrawable.setAlpha(alpha);
        }
    }

    /**
     * Returns the text for the button when it is not checked
     */
    public CharSequence getTextOff() {
        return textOff;
    }

    /**
     * Returns the text for the button when the button is checked
     */
    public CharSequence getTextOn() {
        return textOn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Picks up a background set from XML. setBackgroundDrawable handles later changes.
        findToggleDrawable(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        findToggleDrawable(background);
    }

    /**
     * <p>Changes the checked state of this button.</p>
     *
     * @param checked true to check the button, false to uncheck it
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Checked text is left-aligned and unchecked text right-aligned. When that text is null,
        // neither the text nor the gravity changes.
        if (isChecked()) {
            if (textOn != null) {
                setText(textOn);
                setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }
        } else {
            if (textOff != null) {
                setText(textOff);
                setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * <p>Changes the text for the button when it is not checked</p>
     *
     * @param textOff new textoff
     */
    public void setTextOff(CharSequence textOff) {
        // Takes effect only on the next setChecked call.
        this.textOff = textOff;
    }

    /**
     * <p>Changes the text for the button when it is checked</p>
     *
     * @param textOn new texton
     */
    public void setTextOn(CharSequence textOn) {
        // Takes effect only on the next setChecked call.
        this.textOn = textOn;
    }
}
