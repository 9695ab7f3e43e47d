/*
 * Finds the start-guide layout's views once with mapBindings and hands them to StartGuideBinding
 * in that class's parameter order. The layout has no variables or observables, so setVariable and
 * onFieldChange always return false and executeBindings only clears mDirtyFlags. invalidateAll,
 * called from the constructor, sets the flag to 1, leaving a rebind pending until the first pass.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

public class StartGuideBindingImpl extends StartGuideBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each value is an array slot; slot 0 is the root ConstraintLayout, found without an id,
        // so mapBindings gets size 18 for slots 0 to 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_root, 1);

        sViewsWithIds.put(R.id.iv_start_1, 2);
        sViewsWithIds.put(R.id.iv_start_2, 3);
        sViewsWithIds.put(R.id.iv_start_3, 4);
        sViewsWithIds.put(R.id.iv_start_4, 5);
        sViewsWithIds.put(R.id.iv_start_5, 6);

        sViewsWithIds.put(R.id.ll_root_space, 7);
        sViewsWithIds.put(R.id.iv_start_space_1, 8);
        sViewsWithIds.put(R.id.iv_start_space_2, 9);
        sViewsWithIds.put(R.id.iv_start_space_3, 10);
        sViewsWithIds.put(R.id.iv_start_space_4, 11);
        sViewsWithIds.put(R.id.iv_start_space_5, 12);
        sViewsWithIds.put(R.id.space, 13);
        sViewsWithIds.put(R.id.iv_gesture, 14);
        sViewsWithIds.put(R.id.iv_big_ripple, 15);
        sViewsWithIds.put(R.id.iv_small_ripple, 16);
        sViewsWithIds.put(R.id.iv_finger, 17);
    }

    /**
     * Root view, held only so its tag can be cleared.
     */
    @Nullable
    private final ConstraintLayout mboundView0;

    public StartGuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((this.mDirtyFlags) != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private StartGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow the ids: iconOne is 15 (iv_big_ripple), iconTwo 17
        // (iv_finger), frameLayout 14 (iv_gesture), iconThree 16 (iv_small_ripple), iconFour to
        // iconEight 2 to 6, iconNine to iconThirteen 8 to 12, linearLayoutLeft 1,
        // linearLayoutRight 7 and space 13. Each cast must match the layout's view type or
        // construction throws.
        super(bindingComponent, root, 0,
                (ImageView)bindings[15],
                (ImageView)bindings[17],
                (FrameLayout) bindings[14],
                (ImageView) bindings[16],

                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (ImageView) bindings[4],

                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (ImageView) bindings[8],

                (ImageView) bindings[9],
                (ImageView) bindings[10],
                (ImageView) bindings[11],

                (ImageView) bindings[12],
                (LinearLayout) bindings[1],
                (LinearLayout) bindings[7],
                (Space) bindings[13]
        );
        mboundView0 =  (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);

        // Stores this binding as the root's tag so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
