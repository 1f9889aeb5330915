/*
 * Gives each fragment, when it attaches, the hosting activity and a fresh database helper built
 * from that context. The public dialog field is left for subclasses to fill.
 */
package com.alvalix.shaadiswipe.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alvalix.shaadiswipe.db.DatabaseHelper;

/**
 * Base of the app's fragments: the activity they are attached to, the local database and a dialog
 * slot.
 */
public class BaseFragment extends Fragment {
    public Activity mActivity;
    public DatabaseHelper databaseHelper;
    public Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
        // A new helper is made on every attach, so a fragment that attaches again gets a new one.
        databaseHelper = new DatabaseHelper(context);
    }
}
