/*
 * Base binding for a payment countdown view. It exposes the loading and success Lottie animations
 * and their layouts, the countdown text, frame and CountDownView, and a footer view. All of these
 * are final fields filled once in the constructor.
 */
package com.ixveno.pdf.editor.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.widget.CountDownView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AbstractPayCountdownBinding extends ViewDataBinding {

    /**
     * The last parameter, footView, is stored in footerView. Every other view argument goes to the
     * field of the same name, and localFieldCount is passed to ViewDataBinding unchanged.
     */
    protected AbstractPayCountdownBinding(Object bindingComponent, View root, int localFieldCount
            , LottieAnimationView loadingAnimation, LinearLayoutCompat loadingLayout, LottieAnimationView successAnimation
            , TextView countDownText, LinearLayoutCompat successLayout, FrameLayout countDownFrame,CountDownView countDownView, View footView) {
        super(bindingComponent, root, localFieldCount);

        this.loadingAnimation=loadingAnimation;
        this.loadingLayout=loadingLayout;
        this.successAnimation=successAnimation;
        this.countDownText=countDownText;
        this.successLayout=successLayout;
        this.countDownFrame=countDownFrame;
        this.countDownView=countDownView;
        this.footerView=footView;
    }


    public final LottieAnimationView loadingAnimation;
    public final LinearLayoutCompat loadingLayout;
    public final LottieAnimationView successAnimation;
    public final TextView countDownText;
    public final LinearLayoutCompat successLayout;
    public final FrameLayout countDownFrame;
    public final CountDownView countDownView;
    public final View footerView;
}
