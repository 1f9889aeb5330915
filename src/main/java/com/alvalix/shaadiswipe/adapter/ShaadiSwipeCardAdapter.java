/*
 * Turns each user model into a swipe card, reusing the passed-in view when there is one. Entries
 * named "fb" take an ad-slot branch. That branch clears the text, shows a gray block and hides the
 * card until the ads manager reports it has loaded. Every other entry gets "name, age" and its
 * first photo through Glide, and CardStackView calls getView for each card it builds.
 */
package com.alvalix.shaadiswipe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.cardstackview.CardStackView;
import com.alvalix.shaadiswipe.custom.CustomTextView;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAdsManager;

/**
 * A card a user for the swipe deck: the first photo, name and age. Entries named "fb" are ad
 * slots, left blank while the ads manager has no ad.
 */
public class ShaadiSwipeCardAdapter extends ArrayAdapter<UserDataModel> {
    private final Activity activity;
    private final NativeAdsManager adsManager;

    public ShaadiSwipeCardAdapter(Activity activity, CardStackView cardStackView, NativeAdsManager adsManager) {
        // Resource id 0 is passed because getView inflates item_card itself rather than using
        // ArrayAdapter's default layout.
        super(activity, 0);
        this.activity = activity;
        this.adsManager = adsManager;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_card, parent, false);
        }
        UserDataModel user = getItem(position);
        ImageView imgCard = (ImageView) contentView.findViewById(R.id.imgCard);
        CustomTextView tvNameAge = (CustomTextView) contentView.findViewById(R.id.tv_userName_age);
        // The ad-slot test ignores case, so "FB" or "Fb" also count as ad slots.
        if (user.getName().equalsIgnoreCase("fb")) {
            tvNameAge.setText("");
            imgCard.setImageResource(R.color.colorLightGray);
            // INVISIBLE rather than GONE keeps the card's space in the layout while no ad is
            // loaded.
            contentView.setVisibility(adsManager != null && adsManager.isLoaded() ? View.VISIBLE : View.INVISIBLE);
            return contentView;
        }
        tvNameAge.setText(user.getName() + ", " + user.getAge());
        // Falls back to an empty path when the photo list is null or empty, so the list is only
        // indexed when it has at least one entry.
        String photo = user.getImgDataList() != null && user.getImgDataList().size() > 0 ? user.getImgDataList().get(0).getImg() : "";
        Glide.with(activity)
                .load(photo)
                .placeholder(R.color.colorLightGray)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgCard);
        return contentView;
    }
}
