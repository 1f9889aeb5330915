/*
 * An image view that keeps a colour state list. Each time its drawable state changes, the colour
 * for the new state is resolved and applied through the ordinary colour filter.
 */
package com.alvalix.shaadiswipe.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An icon tinted from a colour state list: the colour of the view's current state is applied, and
 * again each time that state changes.
 */
public class TintableImageView extends AppCompatImageView {
    /**
     * Null until setColorFilter(ColorStateList) is called; while null, state changes leave the
     * filter alone.
     */
    private ColorStateList tint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An overload of ImageView's setColorFilter. It stores the list and applies the colour at
     * once, so the icon is tinted before any state change.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        applyTint();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after the parent has updated the drawable state, so getDrawableState() already
        // holds the new state.
        applyTint();
    }

    private void applyTint() {
        if (tint != null) {
            // When no entry of the list matches the current state, the list's default colour is
            // used.
            super.setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}
