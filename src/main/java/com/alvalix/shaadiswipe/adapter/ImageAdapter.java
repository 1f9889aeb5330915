/*
 * Builds the photo pager for the signed-in user. It reads that user's record from the local
 * database and hands its image list to ImageAdapterProfile, which inflates and loads every page.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;

import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;

import java.util.ArrayList;

/**
 * The signed-in user's photos as kept in the local record, one a page.
 */
public class ImageAdapter extends ImageAdapterProfile {

    public ImageAdapter(Context context) {
        super(context, storedImages(context));
    }

    /**
     * Returns an empty list when the database has no record for the current user id, so the pager
     * shows zero pages instead of failing on null.
     */
    private static ArrayList<ImageModel> storedImages(Context context) {
        UserDataModel user = new DatabaseHelper(context).getUpdatedRecords(UserHelper.getUserId());
        return user != null ? user.getImgDataList() : new ArrayList<ImageModel>();
    }
}
