/*
 * A compound form field that inflates a layout holding an edit text, header label, error text,
 * arrow and tinted icon, and configures them from XML attributes in init. When attributes are
 * present, isPicker decides whether the field is typed or is a click-only chooser, and
 * initFloatingLabel attaches either a "[00]/[00]/[0000]" date mask or a plain watcher. Both text
 * paths clear the error and tint the icon with the colorBlack list while text exists, and with the
 * colorGrayDark list when it is empty. A focus listener swaps background drawables and applies the
 * length limit. attachIntent turns the field into a launcher for a chooser activity, passing the
 * current text in the extras the chooser screens read.
 */
package com.alvalix.shaadiswipe.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.SignUpDetailActivity;
import com.alvalix.shaadiswipe.support.SupportedClass;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomEditTextLayout extends RelativeLayout {
    Context context;
    LayoutInflater mInflater;
    CustomEditText edEdittext;
    View view;
    CustomTextView tvHeader, tvErrorText;
    String fontName = "", headerText, hintText;
    /**
     * isPicker starts true, but init overwrites it with the attribute, whose default is false;
     * isDob picks the date-mask branch in initFloatingLabel.
     */
    boolean isPicker = true, isDob;
    TextInputLayout textInputLayout;
    ImageView ivArrow;
    TintableImageView ivIcon;
    RelativeLayout layoutEd;
    /**
     * icon 0 means no icon attribute was given; maxLength 0 or less means no length filter is ever
     * installed.
     */
    int icon, maxLength;
    Typeface regular;
    View.OnFocusChangeListener innerFocusChangeListener;

    public CustomEditTextLayout(Context context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(null);
    }

    public CustomEditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    public CustomEditTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        init(attrs);
    }

    /**
     * Trims before checking, so " 12/05/2000 " is passed on as "12/05/2000"; the rules themselves
     * sit in SupportedClass.isValidDate.
     */
    public boolean isValidDate(){
        return SupportedClass.isValidDate(edEdittext.getText().toString().trim());
    }

    /**
     * Formats the current moment with the given pattern in the default locale; SimpleDateFormat
     * throws IllegalArgumentException for a malformed pattern.
     */
    public static String getToday(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Every state maps to the same colour, so the tint does not change with enabled, checked or
     * pressed state; true gives colorGrayDark and false gives colorBlack.
     */
    public ColorStateList getColorList(boolean isGrey) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        int darkGrey = ContextCompat.getColor(context, R.color.colorGrayDark);
        int black = ContextCompat.getColor(context, R.color.colorBlack);
        int[] greyArray = new int[]{
                darkGrey,
                darkGrey,
                darkGrey,
                darkGrey,
        };
        int[] blackArray = new int[]{
                black,
                black,
                black,
                black,
        };
        return isGrey ? new ColorStateList(states, greyArray) : new ColorStateList(states, blackArray);
    }

    /**
     * null hides the error with GONE and restores the selector background; any other value, even
     * "", shows the text with the error background. The text watchers call this with null whenever
     * text is present, so typing clears an error.
     */
    public void setError(String error) {
        if (error != null) {
            tvErrorText.setVisibility(VISIBLE);
            tvErrorText.setText(error);
            layoutEd.setBackgroundResource(R.drawable.app_edittext_error);
        } else {
            tvErrorText.setVisibility(GONE);
            tvErrorText.setText("");
            layoutEd.setBackgroundResource(R.drawable.app_edittext_selector);
        }
    }

    public void setInputType(int inputType) {
        edEdittext.setInputType(inputType);
    }

    /**
     * Runs only from init when XML attributes exist, after the child views are configured.
     */
    private void initFloatingLabel() {
        if (isDob) {
            // The mask formats typed digits into the slash pattern, and the callback sees the
            // value extracted from it; an empty extracted value counts as no input.
            edEdittext.addTextChangedListener(new MaskedTextChangedListener(
                    "[00]/[00]/[0000]",
                    true,
                    edEdittext,
                    null,
                    new MaskedTextChangedListener.ValueListener() {
                        @Override
                        public void onTextChanged(final boolean maskFilled, @NonNull final String extractedValue) {
                            Log.d(SignUpDetailActivity.class.getSimpleName(), extractedValue);
                            Log.d(SignUpDetailActivity.class.getSimpleName(), String.valueOf(maskFilled));
                            // Non-empty input clears the error, shows the pressed background and
                            // uses the colorBlack tint; empty input only switches to the grey tint
                            // and leaves the background as it is.
                            if (extractedValue.length() > 0) {
                                setError(null);
                                  layoutEd.setBackgroundResource(R.drawable.app_edittext_pressed);
                                ivIcon.setColorFilter(getColorList(false));
                            }else {
                                ivIcon.setColorFilter(getColorList(true));
                            }

                        }
                    }));
        } else if (!isDob) {
            // Same rule as the mask branch, evaluated after each edit on the full text.
            edEdittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        setError(null);
                        layoutEd.setBackgroundResource(R.drawable.app_edittext_pressed);
                        ivIcon.setColorFilter(getColorList(false));
                    }else {

                        ivIcon.setColorFilter(getColorList(true));
                    }
                }
            });
        }
        // Picker fields are not focusable, so this listener only fires for typed fields.
        edEdittext.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    layoutEd.setBackgroundResource(R.drawable.app_edittext_simple);
                    if (isDob) {

                    }
                } else {
                    // setFilters replaces every existing input filter with a single LengthFilter,
                    // applied on each focus gain; with maxLength 10, input past the tenth
                    // character is dropped, but text set before the first focus is not cut.
                    if (maxLength > 0) {
                        edEdittext.setFilters(new InputFilter[]{
                                new InputFilter.LengthFilter(maxLength)
                        });
                    }
                    layoutEd.setBackgroundResource(R.drawable.app_edittext_pressed);
                }

            }
        });
    }

    /**
     * Returns the field's live Editable, so changes made to it edit the field itself.
     */
    public Editable getText() {
        return edEdittext.getText();
    }

    public void setText(String text) {
        edEdittext.setText(text);
    }

    /**
     * Taps on the text are forwarded to the container, so both areas open the chooser. The same
     * intent is reused on every click, and its extras are overwritten with the current text under
     * both the single- and multi-choice keys. The result arrives in the activity's
     * onActivityResult with requestCode.
     */
    public void attachIntent(Activity activity, Intent intent, int requestCode) {
        edEdittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutEd.performClick();
            }
        });
        layoutEd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("selectedOldFSingleChoise", edEdittext.getText().toString());
                intent.putExtra("selectedOldMultiChoise", edEdittext.getText().toString());
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        });

    }

    public void setText(int resourceText) {
        edEdittext.setText(resourceText);
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout; children must be
     * looked up before any attribute is applied to them.
     */
    private void init(AttributeSet attrs) {
        view = mInflater.inflate(R.layout.layout_custom_edittext, this, true);
        edEdittext = (CustomEditText) view.findViewById(R.id.et_view);
        tvHeader = (CustomTextView) view.findViewById(R.id.tvlable);
        tvErrorText = (CustomTextView) view.findViewById(R.id.tvError);
        ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
        ivIcon = (TintableImageView) view.findViewById(R.id.ivIcon);
        layoutEd = (RelativeLayout) view.findViewById(R.id.layoutEd);
        // Created from code without attributes, the field gets no watcher, no focus listener and
        // no mask, and isPicker keeps its default without being applied.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CustomEditTextLayout);
            isPicker = a.getBoolean(R.styleable.CustomEditTextLayout_isPicker, false);
            isDob = a.getBoolean(R.styleable.CustomEditTextLayout_maskDob, false);
            headerText = a.getString(R.styleable.CustomEditTextLayout_headerText);
            hintText = a.getString(R.styleable.CustomEditTextLayout_placeholder);
            icon = a.getResourceId(R.styleable.CustomEditTextLayout_iconSrc, 0);
            maxLength = a.getInteger(R.styleable.CustomEditTextLayout_textMaxLength, 0);
            // isPicker true makes the field a click-only picker with an arrow, not typeable; false
            // makes it a normal typed field.
            edEdittext.setFocusable(!isPicker);
            edEdittext.setFocusableInTouchMode(!isPicker);
            edEdittext.setClickable(isPicker);
            ivArrow.setVisibility(isPicker ? VISIBLE : GONE);
            edEdittext.setHint(hintText);
            tvHeader.setText(headerText);
            if (icon != 0) {
                ivIcon.setImageResource(icon);
            }
            // The TypedArray is recycled only after every attribute has been read.
            a.recycle();
            initFloatingLabel();

            }
    }
}
