/*
 * Plain holder pairing a title and an icon with an Intent; all three fields are public and
 * mutable.
 */
package com.alvalix.shaadiswipe.Listener;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
