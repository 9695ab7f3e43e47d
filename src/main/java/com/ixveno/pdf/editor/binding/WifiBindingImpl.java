/*
 * Concrete binding for the Wi-Fi layout, built from a six-slot array. Slot 0 is the ScrollView
 * root, slots 1 and 2 are AppCompatTextViews, and three text views come by id. contentLayout and
 * maxScrollView are left null in the base class. executeBindings reads and clears the dirty flags
 * under the lock. If either low bit was set and no ViewState is present, it sets the text of the
 * version button and wifiText2 to null.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.state.ViewState;

import pdf.scanner.pro.R;

public class WifiBindingImpl extends AbstractWifiSheetBinding {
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
        // Only bits 0 and 1 count. After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so
        // the texts are cleared. A second run straight afterwards sees 0 and does nothing.
        final long changedFlags = dirtyFlags & 0x3L;

        if (changedFlags != 0 && viewState != null) {
            // a bound state fails here with a NullPointerException
            throw null;
        }

        if (changedFlags != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionButton, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wifiText2, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tv_version_wifi_button view in slot 4 is passed as the base class's versionButton
        // parameter, so it ends up in wifiTextView.
        sViewsWithIds.put(R.id.tv_not_yet, 3);
        sViewsWithIds.put(R.id.tv_version_wifi_button, 4);
        sViewsWithIds.put(R.id.tv_wifi, 5);
    }
    // views
    private final AppCompatTextView wifiText2;
    private final ScrollView scrollView;

    public WifiBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WifiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[2]
                , null
                , null
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                ,(TextView) bindings[5]
        );

        // Here versionButton is slot 2, one of the tagged views, so its tag is cleared together
        // with the root and slot 1.
        this.versionButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.wifiText2 = (AppCompatTextView) bindings[1];
        this.wifiText2.setTag(null);

        setRootTag(root);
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
