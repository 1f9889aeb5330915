/*
 * Pager adapter that serves fragments and tab titles from parallel lists supplied by the caller.
 * It extends FragmentStatePagerAdapter, which can destroy off-screen fragments and keep only their
 * saved state.
 */
package com.alvalix.shaadiswipe.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    int lastPosition = 0;
    ArrayList<Fragment> allFragments;
    String[] titleArr;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerAdapter(FragmentManager fm, int NumOfTabs, ArrayList<Fragment> allFragments, String[] titleArr) {
        super(fm);
        this.allFragments = allFragments;
        this.mNumOfTabs = NumOfTabs;
        this.titleArr = titleArr;

    }

    @Override
    public Fragment getItem(int position) {
        return allFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count is the number passed in, not the list size, so it must not exceed
        // allFragments.size() or titleArr.length. With the one-argument constructor it stays 0,
        // and no page is requested.
        return mNumOfTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleArr[position];
    }
}
