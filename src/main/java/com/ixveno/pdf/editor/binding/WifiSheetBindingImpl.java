/*
 * Concrete binding for the Wi-Fi sheet layout, built from a seven-slot array. The LinearLayout
 * root at slot 0 becomes contentLayout, slots 1 and 2 are AppCompatTextViews, and four views come
 * by id, including the MaxHeightScrollView at slot 4. executeBindings swaps the dirty flags for
 * zero under the lock. If bit 0 or 1 was set and no ViewState is present, it clears the text of
 * versionButton and versionButtonText.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.MaxHeightScrollView;

import com.ixveno.pdf.editor.state.ViewState;

import pdf.scanner.pro.R;

public class WifiSheetBindingImpl extends AbstractWifiSheetBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ViewState viewState = this.viewState;
        // Example: a new binding after invalidateAll holds 0x2, which masks to 2, so both texts
        // are set to null. For later runs the flags stay 0 until the next invalidation.
        final long changedFlags = dirtyFlags & 0x3L;

        if (changedFlags != 0 && viewState != null) {
            // a bound state fails here with a NullPointerException
            throw null;
        }

        if (changedFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionButton, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionButtonText, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_not_yet, 3);
        sViewsWithIds.put(R.id.max_scroll_view, 4);
        // Slot 5 goes to the base class's versionButton parameter and is therefore stored in
        // wifiTextView. Slot 2 becomes the versionButton field.
        sViewsWithIds.put(R.id.tv_version_wifi_button, 5);
        sViewsWithIds.put(R.id.tv_wifi, 6);
    }

    private final AppCompatTextView versionButtonText;

    public WifiSheetBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private WifiSheetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , (LinearLayout) bindings[0]
                , (MaxHeightScrollView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                ,(TextView) bindings[6]
                );

        this.versionButton.setTag(null);
        // contentLayout is the root view from slot 0, so this line also clears the root's binding
        // tag.
        this.contentLayout.setTag(null);
        this.versionButtonText = (AppCompatTextView) bindings[1];
        this.versionButtonText.setTag(null);

        setRootTag(root);
        // This runs after the field initializer has set every bit. It replaces them with 0x2 and
        // schedules executeBindings.
        invalidateAll();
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
