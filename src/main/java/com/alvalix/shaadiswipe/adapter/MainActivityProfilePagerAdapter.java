/*
 * Builds promotion pages from three parallel arrays, reading one index for each page. Each
 * inflated slide gets an image and two texts. As in the other pagers, the inflated view is the
 * page key, matched by identity and detached on destroy.
 */
package com.alvalix.shaadiswipe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvalix.shaadiswipe.R;
import com.alvalix.shaadiswipe.custom.CustomTextView;

/**
 * The profile tab's promotion slides: page i shows titles[i], descriptions[i] and images[i].
 */
public class MainActivityProfilePagerAdapter extends PagerAdapter {
    private final Context context;
    private final String[] titles;
    private final String[] descriptions;
    private final int[] images;

    public MainActivityProfilePagerAdapter(Context context, String[] titles, String[] descriptions, int[] images) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count comes from titles alone. Descriptions and images must therefore hold at least
        // as many entries as titles, since every page reads all three arrays at the same index.
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching; addView below puts it into the pager's
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.item_profile_slide, container, false);
        ((ImageView) view.findViewById(R.id.imgSlide)).setImageResource(images[position]);
        ((CustomTextView) view.findViewById(R.id.tvSlideTitle)).setText(titles[position]);
        ((CustomTextView) view.findViewById(R.id.tvSlideDescription)).setText(descriptions[position]);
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
