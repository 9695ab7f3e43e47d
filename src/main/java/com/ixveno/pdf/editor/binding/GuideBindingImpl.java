/*
 * Concrete binding for the guide layout. mapBindings fills a seven-slot array: slot 0 holds the
 * root RelativeLayout and slots 1 to 6 hold the views listed by id. The constructor passes slots 1
 * to 6 to AbstractGuideBinding. Because there are no variables or observed fields, the dirty flag
 * only records whether executeBindings has run since the last invalidateAll.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import pdf.scanner.pro.R;

public class GuideBindingImpl extends AbstractGuideBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    public GuideBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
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
            // Any non-zero value would do here, because hasPendingBindings only compares against
            // zero.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's slot must match the constructor's casts. For example, the pager is at slot 1
        // and the dot strip at slot 6.
        sViewsWithIds.put(R.id.guide_ViewPager, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.relative_layout, 3);
        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.go_into_home, 5);
        sViewsWithIds.put(R.id.dot_Layout, 6);
    }

    private GuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order. The order is dot strip,
        // home button, pager, relative layout, then slot 2 as subtitleText and slot 4 as
        // titleText.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[6]
                , (TextView) bindings[5]
                , (ViewPager) bindings[1]
                , (RelativeLayout) bindings[3]
                , (TextView) bindings[2]

                , (TextView) bindings[4]);

        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


    private final RelativeLayout rootLayout;


    @Override
    protected boolean onFieldChange(int arg0, Object arg1, int arg2) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
