/*
 * Wraps an InMobi native ad as a UserDataModel, so it can be passed wherever a UserDataModel is
 * expected; the ad object sits in a package-visible field.
 */
package com.alvalix.shaadiswipe.adapter;

import com.alvalix.shaadiswipe.models.UserDataModel;
import com.inmobi.ads.InMobiNative;

public class AdFeedItem extends UserDataModel {

    InMobiNative mNativeStrand;

    public AdFeedItem(InMobiNative nativeStrand) {
        this.mNativeStrand = nativeStrand;
    }
}
