/*
 * Callback for user-list rows reporting either a plain tap or a super-like tap, with the row's
 * position.
 */
package com.alvalix.shaadiswipe.Listener;

import android.view.View;

public interface CustomItemClickListenerUserList {
    void onItemClick(View v, int position);
    void onSuperLikeClick(View v, int position);
}
