/*
 * Binds a layout with a ConstraintLayout root, a logo image and two tip texts, handing the three
 * child views to ImageTextBinding. mapBindings fills a four-slot array from the ids in the static
 * block, and the private constructor casts each slot into place. No variables or observables are
 * declared, so the dirty flag only records whether a rebind requested by invalidateAll is still
 * pending.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

public class FuncTipBinding extends ImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = (ViewDataBinding.IncludedLayouts)null;
        // Values are array slots; slot 0 is the root, found without an id, hence the size 4 passed
        // to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_func_logo, 1);
        sViewsWithIds.put(R.id.tip_top, 2);
        sViewsWithIds.put(R.id.tip_bottom, 3);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    private long mDirtyFlags = -1L;

    public FuncTipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
            this.mDirtyFlags = 1L;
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
            this.mDirtyFlags = 0L;
        }
    }

    private FuncTipBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
        // Slots are reordered for the parent: 1 (iv_func_logo) becomes imageView, 3 (tip_bottom)
        // textView and 2 (tip_top) subtitleText.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[3], (AppCompatTextView) bindings[2]);
        // The root is kept here only so its tag can be cleared; the parent class has no field for
        // it.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
