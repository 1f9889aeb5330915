/*
 * Callback for list rows with three actions, open, like and close, each given the row view and its
 * position.
 */
package com.alvalix.shaadiswipe.Listener;

import android.view.View;

public interface CustomItemClickListenerLiked {
    void onItemClick(View v, int position);
    void onItemLike(View v, int position);
    void onItemClose(View v, int position);
}
