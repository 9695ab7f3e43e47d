/*
 * Holds the view references of a crop layout: top and bottom bar FrameLayouts, cancel and confirm
 * TextViews for each bar, an ImageCropView, a LinearLayout, and three RelativeLayout mode entries
 * with three matching ImageViews. The concrete binding resolves the views and passes them to the
 * constructor, which keeps each in a public final field for screen code to use directly.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.ImageCropView;

public abstract class ImageCropBaseBinding extends ViewDataBinding {
    public final TextView bottomBarCancel;
    public final FrameLayout bottomBarContainer;
    public final TextView bottomBarDone;
    public final ImageCropView cropView;
    public final RelativeLayout editBwMode;
    public final RelativeLayout editOriginMode;
    public final ImageView ivBwMode;
    public final ImageView ivEnhanceMode;
    public final ImageView ivOriginMode;
    public final LinearLayout llParent;
    public final RelativeLayout rlEnhanceMode;
    public final TextView topBarCancel;
    public final TextView topBarConfirm;
    public final FrameLayout topBarContainer;

    /**
     * Stores the views in the order given. Parameters of the same type (four TextView, three
     * RelativeLayout, three ImageView, two FrameLayout) can be swapped without a compile error, so
     * callers must keep this exact order.
     */
    protected ImageCropBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView bottomBarCancel
        , FrameLayout bottomBarContainer
        , TextView bottomBarDone
        , ImageCropView cropView
        , RelativeLayout editBwMode
        , RelativeLayout editOriginMode
        , ImageView ivBwMode
        , ImageView ivEnhanceMode
        , ImageView ivOriginMode
        , LinearLayout llParent
        , RelativeLayout rlEnhanceMode
        , TextView topBarCancel
        , TextView topBarConfirm
        , FrameLayout topBarContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarCancel = bottomBarCancel;
        this.bottomBarContainer = bottomBarContainer;
        this.bottomBarDone = bottomBarDone;
        this.cropView = cropView;
        this.editBwMode = editBwMode;
        this.editOriginMode = editOriginMode;
        this.ivBwMode = ivBwMode;
        this.ivEnhanceMode = ivEnhanceMode;
        this.ivOriginMode = ivOriginMode;
        this.llParent = llParent;
        this.rlEnhanceMode = rlEnhanceMode;
        this.topBarCancel = topBarCancel;
        this.topBarConfirm = topBarConfirm;
        this.topBarContainer = topBarContainer;
    }

}
