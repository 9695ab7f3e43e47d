/*
 * Serves a fixed list of ImageViews as ViewPager pages. The view for a position is added when the
 * page is created and removed when it is destroyed.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private List<ImageView> pageViews;

    public GuidePagerAdapter(List<ImageView> imageViews) {
        pageViews = imageViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
