/*
 * Base binding for the splash guide screen. It exposes the pager, the guide text flipper, the
 * navigation dots, the next button, the arrow icon and the next area as final fields. It also
 * declares setViewState so the implementation can store a SplashViewModel2.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.bootpage.splash.MyViewPager;
import com.ixveno.pdf.editor.bootpage.splash.SplashViewModel2;

public abstract class AbstractSplashBinding extends ViewDataBinding {

    /**
     * Short parameter names map to longer field names. For example, btnNext goes to nextButton and
     * viewPager2 goes to viewPager.
     */
    protected AbstractSplashBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnNext, ImageView ivArrow, LinearLayout llNavDot, View vNext, ViewFlipper vfGuideText, MyViewPager viewPager2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextButton = btnNext;
        this.arrowIcon = ivArrow;
        this.navDotLayout = llNavDot;
        this.nextView = vNext;
        this.guideTextFlipper = vfGuideText;
        this.viewPager = viewPager2;
    }

    public abstract void setViewState(SplashViewModel2 var1);

    public final TextView nextButton;
    public final ImageView arrowIcon;
    public final LinearLayout navDotLayout;
    public final View nextView;
    public final ViewFlipper guideTextFlipper;
    public final MyViewPager viewPager;

    /**
     * SplashBindingImpl writes this field in setViewState, and it stores the value without
     * requesting a rebind.
     */
    protected SplashViewModel2 viewState;


}
