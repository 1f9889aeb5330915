/*
 * Shows a fixed array of drawable resource ids as pager pages, one full image per page. The
 * inflated view doubles as the page key, which isViewFromObject matches by identity and
 * destroyItem detaches.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.R;

/**
 * The login screen's intro slides, one image a page.
 */
public class LoginViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final int[] images;

    public LoginViewPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The page count follows the array length, so each position maps straight to
        // images[position].
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Uses the same slide layout as the photo pager, filled from a local resource instead of a
        // loaded URL.
        View view = LayoutInflater.from(context).inflate(R.layout.item_slide_image, container, false);
        ((ImageView) view.findViewById(R.id.imgSlide)).setImageResource(images[position]);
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
