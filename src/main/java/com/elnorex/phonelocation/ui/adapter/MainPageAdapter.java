/*
 * Pager adapter that serves a fixed number of pages, set in the constructor, each showing a
 * HomeFragment. It also implements the page-change listener, with empty callbacks.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.elnorex.phonelocation.ui.fragment.HomeFragment;

public class MainPageAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private final int count;

    public MainPageAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets a new HomeFragment built with two empty strings;
        // FragmentPagerAdapter calls this only when it holds no fragment for that position yet.
        return HomeFragment.newInstance("", "");
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
