/*
 * Serves a fixed list of pre-built views as ViewPager pages. instantiateItem adds the view for a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes the view again. No state is saved or restored, and
 * the update hooks do nothing.
 */
package com.veldafen.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        return this.views != null ? this.views.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        // Returning the view itself as the key is what lets isViewFromObject compare by reference.
        return this.views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means there is no saved state to hand back to restoreState.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
