/*
 * Concrete binding for the converter layout. It maps the view tree into a five-slot array, passes
 * the toolbar, refresh layout and list to the base class, and keeps the root and a frame for
 * itself. There are no variables or observed fields. Binding therefore only changes a dirty-flag
 * word: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether
 * it is non-zero.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import pdf.scanner.pro.R;

public class ConverterBindingImpl extends AbstractConverterBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with all bits set, so the binding reports pending work as soon as it is constructed.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These slot numbers must match the casts in the private constructor. Slots 0 and 1 are
        // filled from the layout's binding tags rather than from ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.converter_file_sr, 3);
        sViewsWithIds.put(R.id.converter_file_rv, 4);
    }

    private final LinearLayout rootLayout;
    private final FrameLayout convertFrame;

    public ConverterBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ConverterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[4]
                , (KSwipeRefreshLayout) bindings[3]
                , (KSToolbar)bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tags that mapBindings read means these views no longer carry data binding
        // markers afterwards.
        this.rootLayout.setTag(null);
        this.convertFrame = (FrameLayout) bindings[1];
        this.convertFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int arg0, Object arg1, int arg2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
