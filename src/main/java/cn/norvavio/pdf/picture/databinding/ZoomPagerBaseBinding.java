/*
 * Holds the view references of a pager layout: a top bar FrameLayout, TextViews for top bar
 * cancel, number and done, a ZoomViewPager, a bottom bar FrameLayout, and TextViews for bottom bar
 * rotate, crop and delete. The concrete binding passes them to the constructor, which keeps each
 * in a public final field.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.ZoomViewPager;

public abstract class ZoomPagerBaseBinding extends ViewDataBinding {
    public final FrameLayout bottomBarContainer;
    public final TextView bottomBarCrop;
    public final TextView bottomBarDelete;
    public final TextView bottomBarRotate;
    public final TextView topBarCancel;
    public final FrameLayout topBarContainer;
    public final TextView topBarDone;
    public final TextView topBarNum;
    public final ZoomViewPager viewPager;

    /**
     * Six TextView parameters and two FrameLayout parameters sit side by side, so callers must
     * keep this exact order; a swap compiles but binds the wrong view.
     */
    protected ZoomPagerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout bottomBarContainer
        , TextView bottomBarCrop
        , TextView bottomBarDelete
        , TextView bottomBarRotate
        , TextView topBarCancel
        , FrameLayout topBarContainer
        , TextView topBarDone
        , TextView topBarNum
        , ZoomViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarContainer = bottomBarContainer;
        this.bottomBarCrop = bottomBarCrop;
        this.bottomBarDelete = bottomBarDelete;
        this.bottomBarRotate = bottomBarRotate;
        this.topBarCancel = topBarCancel;
        this.topBarContainer = topBarContainer;
        this.topBarDone = topBarDone;
        this.topBarNum = topBarNum;
        this.viewPager = viewPager;
    }

}
