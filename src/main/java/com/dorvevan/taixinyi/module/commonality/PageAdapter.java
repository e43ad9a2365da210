/*
 * Pager adapter over a fixed list of prebuilt views, where each page object is the view itself.
 * isViewFromObject compares by equals, instantiateItem adds the list's view to the pager and
 * returns it, and destroyItem removes that view again. Saving and restoring state do nothing.
 */
package com.dorvevan.taixinyi.module.commonality;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public class PageAdapter extends PagerAdapter {

    /**
     * Kept by reference; getCount reads its size on every call.
     */
    private List<View> pages;

    public PageAdapter(List<View> pages){
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(View view, int index) {
        ((ViewPager)view).addView(pages.get(index));

        return pages.get(index);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getItemPosition(Object obj) {
        // The base default keeps every page in place when notifyDataSetChanged is called.
        return super.getItemPosition(obj);
    }

    @Override
    public void destroyItem(View view, int index, Object obj) {
        ((ViewPager)view).removeView(pages.get(index));
    }

    @Override
    public void startUpdate(View view) {
        
    }

    @Override
    public void finishUpdate(View view) {

    }
}
