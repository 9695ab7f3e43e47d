/*
 * Declares the view references for a layout built around a preview TextureView, with top and
 * bottom bars, several buttons, an edge overlay, a tab strip and a ViewPager2, plus one listener
 * slot shared with the concrete binding. The subclass resolves the views from the inflated tree
 * and hands them to the constructor, which keeps each in a public final field so screen code can
 * reach it directly. The listener field is written by the subclass's setListener and read back
 * through getListener. The subclass also reads the field when a click arrives, so whatever is
 * stored at that moment receives the tap.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.QuadCover;
import cn.norvavio.pdf.picture.ui.RoundImageView;
import cn.norvavio.pdf.picture.widgets.CameraActionListener;
import cn.norvavio.pdf.picture.widgets.HorizontalSelectTab;
import cn.norvavio.pdf.scanner.view.LoadingView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class CameraFragmentBaseBinding extends ViewDataBinding {
    public final RelativeLayout cameraBottomBarContainer;
    public final TextView tipText;
    public final RoundImageView thumbView;
    public final ImageView switchView;
    public final TextView thumbNumText;
    public final RelativeLayout cameraRoot;
    public final FrameLayout previewContent;
    public final AutoFitTextureView textureView;
    public final KSRippleImageView shootButton;
    public final LinearLayout topBarContainer;
    public final KSRippleImageView albumButton;
    public final AppCompatImageView captureButton;
    public final ImageView captureAnimView;
    public final QuadCover edgesView;
    public final FrameLayout indicatorLayout;
    public final KSRippleImageView loadingRipple;
    public final HorizontalSelectTab tabLayout;
    public final LoadingView loadingView;
    public final ViewPager2 viewPager;
    /**
     * Current action listener, null until setListener runs. It is protected so the concrete
     * binding can assign it and read it at click time; getListener returns the same reference.
     */
    protected CameraActionListener mListener;

    /**
     * Stores the already resolved views in the order given. Several parameters share a type: three
     * KSRippleImageView, two RelativeLayout, two FrameLayout, two TextView and two ImageView.
     * Swapping two of the same type still compiles but wires the wrong field, so callers must keep
     * this exact order.
     */
    protected CameraFragmentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout cameraBottomBarContainer
        , TextView tipText
        , RoundImageView thumbView
        , ImageView switchView
        , TextView thumbNumText
        , RelativeLayout cameraRoot
        , FrameLayout previewContent
        , AutoFitTextureView textureView
        , KSRippleImageView shootButton
        , LinearLayout topBarContainer
        , KSRippleImageView albumButton
        , AppCompatImageView captureButton
        , ImageView captureAnimView
        , QuadCover edgesView
        , FrameLayout indicatorLayout
        , KSRippleImageView loadingRipple
        , HorizontalSelectTab tabLayout
        , LoadingView loadingView
        , ViewPager2 viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraBottomBarContainer = cameraBottomBarContainer;
        this.tipText = tipText;
        this.thumbView = thumbView;
        this.switchView = switchView;
        this.thumbNumText = thumbNumText;
        this.cameraRoot = cameraRoot;
        this.previewContent = previewContent;
        this.textureView = textureView;
        this.shootButton = shootButton;
        this.topBarContainer = topBarContainer;
        this.albumButton = albumButton;
        this.captureButton = captureButton;
        this.captureAnimView = captureAnimView;
        this.edgesView = edgesView;
        this.indicatorLayout = indicatorLayout;
        this.loadingRipple = loadingRipple;
        this.tabLayout = tabLayout;
        this.loadingView = loadingView;
        this.viewPager = viewPager;
    }

    /**
     * Declared here so code holding the base type can set the listener; the concrete binding
     * stores it, marks a dirty flag and requests a rebind.
     */
    public abstract void setListener(CameraActionListener listener);
    /**
     * Returns whatever setListener last stored, or null if it has not been called.
     */
    public CameraActionListener getListener() {
        return mListener;
    }
}
