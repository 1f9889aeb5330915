/*
 * Callback for a tap on a list row, reporting the row view and its adapter position.
 */
package com.alvalix.shaadiswipe.Listener;

import android.view.View;

public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
