/*
 * Base binding for the onboarding guide screen. It holds final references to the pager, the dot
 * strip, the home button, the title and subtitle text, and the layout that is shown on the last
 * page. GuidePageController and GuideActivity read these fields directly.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class AbstractGuideBinding extends ViewDataBinding {

    public final LinearLayout dotLayout;

    public final TextView goHomeButton;

    public final ViewPager guidePager;

    public final RelativeLayout relativeLayout;


    public final TextView subtitleText;

    public final TextView titleText;
    /**
     * The parameter order is not the field order. subtitleText comes second to last and titleText
     * last, so callers must pass them in that order.
     */
    protected AbstractGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
    , LinearLayout dotLayout, TextView goHomeButton,ViewPager guidePager,
                                   RelativeLayout relativeLayout,TextView subtitleText,TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);

        this.dotLayout=dotLayout;
        this.goHomeButton=goHomeButton;
        this.guidePager=guidePager;
        this.relativeLayout=relativeLayout;
        this.titleText=titleText;
        this.subtitleText=subtitleText;
    }
}
