/*
 * Abstract data-binding base that holds a toolbar layout's views as public final fields, together
 * with a ToolBarViewModel reference. A subclass passes every view to the constructor, which only
 * stores them, and implements setToolbarViewModel. getToolbarViewModel returns whatever the
 * protected field currently holds.
 */
package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.toolbar.ToolBarViewModel;
import cn.norvavio.pdf.share.common.view.FlowScrollView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class ToolbarBinding extends ViewDataBinding {

     @NonNull
    public final FlowScrollView scrollView;
     @NonNull
    public final LinearLayout mLayoutOne;
     @NonNull
    public final LinearLayout mLayoutTwo;
     @NonNull
    public final KSRippleImageView mButtonOne;
     @NonNull
    public final KSRippleImageView mButtonTwo;
     @NonNull
    public final KSRippleImageView mButtonThree;
     @NonNull
    public final KSRippleImageView mButtonFour;
     @NonNull
    public final KSRippleImageView mButtonFive;
     @NonNull
    public final LinearLayout mLayoutThree;
     @NonNull
    public final ConstraintLayout mRoot;
     @NonNull
    public final KSRippleImageView mButtonSix;
     @NonNull
    public final TextView mLabelOne;
     @NonNull
    public final TextView mLabelTwo;
     /**
      * The only view allowed to be null, so callers must check it before use.
      */
     @Nullable
    public final View mDivider;
     /**
      * Starts null; only code in a subclass can assign it.
      */
     @Nullable
    protected ToolBarViewModel mToolbarViewModel;

    protected ToolbarBinding(Object bindingComponent, View root, int localFieldCount
            , @NonNull FlowScrollView scrollView
            , @NonNull LinearLayout layoutOne
            , @NonNull LinearLayout layoutTwo
            , @NonNull KSRippleImageView buttonOne
            , @NonNull KSRippleImageView buttonTwo
            , @NonNull KSRippleImageView buttonThree
            , @NonNull KSRippleImageView buttonFour
            , @NonNull KSRippleImageView buttonFive
            , @NonNull LinearLayout layoutThree
            , @NonNull ConstraintLayout rootLayout
            , @NonNull KSRippleImageView buttonSix
            , @NonNull TextView labelOne
            , @NonNull TextView labelTwo
            , @Nullable View divider
    ) {
        super(bindingComponent, root, localFieldCount);
        // Each parameter fills the field of the same role: for example, layoutOne goes to
        // mLayoutOne, rootLayout to mRoot and divider to mDivider.
        this.scrollView = scrollView;
        this.mLayoutOne = layoutOne;
        this.mLayoutTwo = layoutTwo;
        this.mButtonOne = buttonOne;
        this.mButtonTwo = buttonTwo;
        this.mButtonThree = buttonThree;
        this.mButtonFour = buttonFour;
        this.mButtonFive = buttonFive;
        this.mLayoutThree = layoutThree;
        this.mRoot = rootLayout;
        this.mButtonSix = buttonSix;
        this.mLabelOne = labelOne;
        this.mLabelTwo = labelTwo;
        this.mDivider = divider;
    }
    public abstract void setToolbarViewModel(@Nullable ToolBarViewModel toolbarViewModel);

    @Nullable
    public ToolBarViewModel getToolbarViewModel() {
        // The value is returned unchanged and may be null.
        return mToolbarViewModel;
    }

}
