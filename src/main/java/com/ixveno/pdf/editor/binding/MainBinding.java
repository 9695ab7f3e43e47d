/*
 * Abstract binding for the main screen: it exposes fifteen views as public final fields and holds
 * a MainPresenter that a subclass applies to them. The constructor stores each view argument in
 * its field, so a subclass fixes which layout view fills which field purely by argument order.
 * MainBindingImpl writes the presenter in its setPresenter, and getPresenter reads the stored
 * reference back.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.ixveno.pdf.editor.ui.main.MainFeedbackView;
import com.ixveno.pdf.editor.ui.main.MainPresenter;
import com.ixveno.pdf.editor.ui.widget.KSGiftView;

public abstract class MainBinding extends ViewDataBinding {

    public final FloatingActionButton floatingButton;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final MainFeedbackView feedbackView;

    public final FlowScrollView scrollView;

    public final KSRedDotView redDotView;

    public final LinearLayoutCompat toolsGroup;

    public final TabLayout tabLayout;

    public final TextView titleText;

    public final Toolbar toolbar;


    public final KSRippleImageView rippleImage;

    public final HeadSymbolView headSymbol;

    public final KSGiftView giftView;

    public final Space spaceView;

    public final ImageView icon;

    public final ViewPager2 viewPager;

    /**
     * Null until a presenter is set and again after setPresenter(null); MainBindingImpl checks for
     * null before every click call and before reading the presenter's observable.
     */
    protected MainPresenter presenter;

    /**
     * Argument order is the contract with MainBindingImpl, which casts array slots into these
     * positions; localFieldCount goes straight to ViewDataBinding and sizes its observable
     * registrations.
     */
    protected MainBinding(Object bindingComponent, View root, int localFieldCount, FloatingActionButton floatingButton, CollapsingToolbarLayout collapsingToolbar, MainFeedbackView feedbackView, FlowScrollView scrollView, KSRedDotView redDotView, LinearLayoutCompat toolsGroup, TabLayout tabLayout, TextView titleText, Toolbar toolbar,
                          KSRippleImageView rippleImage, HeadSymbolView headSymbol, KSGiftView giftView, Space spaceView, ImageView icon, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);

        this.floatingButton = floatingButton;
        this.collapsingToolbar = collapsingToolbar;
        this.feedbackView = feedbackView;
        this.scrollView = scrollView;
        this.redDotView = redDotView;
        this.toolsGroup = toolsGroup;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.toolbar = toolbar;

        this.rippleImage = rippleImage;
        this.headSymbol = headSymbol;
        this.giftView = giftView;
        this.spaceView = spaceView;
        this.icon = icon;
        this.viewPager = viewPager;
    }

    /**
     * Returns the stored reference as is, which may be null.
     */
    public MainPresenter getPresenter() {
        return presenter;
    }

    /**
     * Sets the given {@code presenter} to the databinding session
     * such that the UI will be updated to reflect the data in {@code presenter}.
     *
     * @param presenter The desired data to be bound or {@code null} to clear the property.
     */
    public abstract void setPresenter(MainPresenter presenter);
}
