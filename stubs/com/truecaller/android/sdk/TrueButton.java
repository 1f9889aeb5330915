package com.truecaller.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** Stand-in for Truecaller's button; Truecaller is not on this device, so it is never usable. */
public class TrueButton extends Button {
    public TrueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isUsable() {
        return false;
    }
}
