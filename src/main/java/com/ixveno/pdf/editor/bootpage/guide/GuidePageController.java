/*
 * Drives the three-page onboarding pager. initPager converts the dot size and margin from dp to
 * pixels and builds one full-size image page and one indicator dot for each entry in
 * guideImageIds. It then installs the adapter and registers this controller as the page listener.
 * On each page change it sets the subtitle text, or on the last page shows the relative layout
 * instead, and enables only the selected page's dot. The binding is held through a WeakReference
 * and read again on every call.
 */
package com.ixveno.pdf.editor.bootpage.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.share.component.controller.BaseController;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DensityUtils;

import com.ixveno.pdf.editor.binding.AbstractGuideBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pdf.scanner.pro.R;

public class GuidePageController extends BaseController<BaseActivity> implements ViewPager.OnPageChangeListener {
    /**
     * These fields hold dp values from the constructor until initPager converts them to pixels in
     * place. initPager must therefore run only once.
     */
    private int dotSize;
    private int dotMargin;
    private List<ImageView> dotViews = new ArrayList<>();
    private int[] guideImageIds = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private WeakReference<AbstractGuideBinding> activityBinding;

    public GuidePageController(BaseActivity activity, AbstractGuideBinding binding) {
        super(activity);
        dotSize = 7;
        dotMargin = 7;
        activityBinding = new WeakReference<>(binding);
    }

    @Override
    public void onPageSelected(int i) {
        // Pages 0 and 1 show their own subtitle text. Page 2 hides the subtitle and shows the
        // relative layout. Any other index only updates the dots.
        if (i == 0) {
            activityBinding.get().relativeLayout.setVisibility(View.GONE);
            activityBinding.get().subtitleText.setVisibility(View.VISIBLE);
            activityBinding.get().subtitleText.setText(R.string.home_guide_text1);
        } else if (i == 1) {
            activityBinding.get().relativeLayout.setVisibility(View.GONE);
            activityBinding.get().subtitleText.setVisibility(View.VISIBLE);
            activityBinding.get().subtitleText.setText(R.string.home_guide_text2);
        } else if (i == 2) {
            activityBinding.get().relativeLayout.setVisibility(View.VISIBLE);
            activityBinding.get().subtitleText.setVisibility(View.INVISIBLE);

        }
        // Example: selecting page 1 enables dot 1 and disables dots 0 and 2.
        for (int index = 0; index < guideImageIds.length; index++) {
            activityBinding.get().dotLayout.getChildAt(index).setEnabled(index == i);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    private void addDotIndicators() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            View dot = new View(getActivity());
            imageView.setImageResource(guideImageIds[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            dotViews.add(imageView);

            dot.setBackgroundResource(R.drawable.guide_dot_selector);
            // The first dot starts enabled to match the initial page. Later dots get a left margin
            // and start disabled.
            if (i != 0) {
                lp.leftMargin = dotMargin;
                dot.setEnabled(false);
            }
            dot.setLayoutParams(lp);
            activityBinding.get().dotLayout.addView(dot);
        }
    }

    private void setupPager() {
        GuidePagerAdapter adapter = new GuidePagerAdapter(dotViews);
        activityBinding.get().guidePager.setAdapter(adapter);
        activityBinding.get().guidePager.setOnPageChangeListener(this);
    }

    public void initPager() {
        dotSize = DensityUtils.dp2px(getActivity(), dotSize);
        dotMargin = DensityUtils.dp2px(getActivity(), dotMargin);
        addDotIndicators();
        setupPager();
    }

}
