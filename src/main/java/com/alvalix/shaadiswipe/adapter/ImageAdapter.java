package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.db.DatabaseHelper;
import com.alvalix.shaadiswipe.models.ImageModel;
import com.alvalix.shaadiswipe.models.UserDataModel;
import com.alvalix.shaadiswipe.network.UserHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The signed-in user's photos as kept in the local record, one a page.
 */
public class ImageAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<ImageModel> images;

    public ImageAdapter(Context context) {
        this.context = context;
        UserDataModel user = new DatabaseHelper(context).getUpdatedRecords(UserHelper.getUserId());
        this.images = user != null ? user.getImgDataList() : new ArrayList<ImageModel>();
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_slide_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgSlide);
        Glide.with(context)
                .load(images.get(position).getImg())
                .placeholder(R.color.colorLightGray)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
        container.addView(view);
        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
