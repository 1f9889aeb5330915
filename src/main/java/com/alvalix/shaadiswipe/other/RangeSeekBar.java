/*
 * Custom-drawn range picker. Touches are turned into values by xToValue, clamped by the two
 * setters and drawn by onDraw using valueToX. The setters alone keep absoluteMin <= selectedMin <=
 * selectedMax <= absoluteMax, and only touches notify the listener, not calls made from code.
 */
package com.alvalix.shaadiswipe.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvalix.shaadiswipe.R;

/**
 * A bar with two thumbs that pick a whole-number range between the bounds given in the layout
 * (absoluteMinValue, absoluteMaxValue). The listener hears each change made by dragging.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int absoluteMinValue;
    private int absoluteMaxValue;
    private int selectedMinValue;
    private int selectedMaxValue;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        // Without these attributes the bounds default to 0 and 100.
        absoluteMinValue = a.getInteger(R.styleable.RangeSeekBar_absoluteMinValue, 0);
        absoluteMaxValue = a.getInteger(R.styleable.RangeSeekBar_absoluteMaxValue, 100);
        a.recycle();
        // The selection starts as the full range.
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
    }

    public void setSelectedMinValue(int value) {
        // The new minimum is clamped between absoluteMinValue and the current maximum. Example:
        // absolute minimum 18, selected maximum 30 and value 40 give 30.
        selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(int value) {
        // The new maximum is clamped between the current minimum and absoluteMaxValue, so the two
        // thumbs can meet but never cross.
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(int value) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Linear map onto the padded width. Example: width 200, no padding, bounds 0 to 100, and
        // value 25 gives x = 50.
        return getPaddingLeft() + width * (value - absoluteMinValue) / (absoluteMaxValue - absoluteMinValue);
    }

    private int xToValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // With no drawable width yet, any touch maps to absoluteMinValue.
        float fraction = width <= 0 ? 0 : (x - getPaddingLeft()) / width;
        // A touch beyond either end gives a value outside the bounds, which the setters then
        // clamp.
        return Math.round(absoluteMinValue + fraction * (absoluteMaxValue - absoluteMinValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = xToValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // On touch down, the thumb nearer the touched value is chosen and kept for the rest of
            // the gesture. A tie goes to the maximum thumb; for example, with 20 and 40 selected,
            // a touch at 30 moves the maximum.
            draggingMin = Math.abs(value - selectedMinValue) < Math.abs(value - selectedMaxValue);
        }
        if (draggingMin) {
            setSelectedMinValue(value);
        } else {
            setSelectedMaxValue(value);
        }
        // Every touch event notifies the listener, up and unchanged moves included.
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Sizes scale with the view height: the line is an eighth of the height thick and the
        // thumbs have a radius of a quarter of the height.
        float y = getHeight() / 2f;
        paint.setColor(getResources().getColor(R.color.colorLightGray));
        paint.setStrokeWidth(y / 4);
        // The full track is drawn in grey first, then the selected stretch and both thumbs in the
        // primary colour on top.
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawLine(valueToX(selectedMinValue), y, valueToX(selectedMaxValue), y, paint);
        canvas.drawCircle(valueToX(selectedMinValue), y, y / 2, paint);
        canvas.drawCircle(valueToX(selectedMaxValue), y, y / 2, paint);
    }

    public interface OnRangeSeekBarChangeListener {
        /**
         * The values passed are the selected ints, boxed as Integer.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue);
    }
}
