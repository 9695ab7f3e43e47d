/*
 * Concrete binding for the splash guide layout. A seven-slot mapBindings array supplies the
 * ConstraintLayout root at slot 0 and six views by id, which are passed on to
 * AbstractSplashBinding. setViewState only stores the SplashViewModel2, and executeBindings only
 * clears the dirty flag.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.editor.bootpage.splash.MyViewPager;
import com.ixveno.pdf.editor.bootpage.splash.SplashViewModel2;

import pdf.scanner.pro.R;

public class SplashBindingImpl extends AbstractSplashBinding 	 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These slots feed the constructor's casts. Moving an id to a different slot means the
        // matching cast must change too.
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.vf_guide_text, 2);
        sViewsWithIds.put(R.id.ll_nav_dot, 3);
        sViewsWithIds.put(R.id.btn_next, 4);
        sViewsWithIds.put(R.id.iv_arrow, 5);
        sViewsWithIds.put(R.id.v_next, 6);
    }

    private long mDirtyFlags = -1L;



    private final ConstraintLayout rootLayout;



    public SplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order. That is: next button from slot 4, arrow
        // from 5, dots from 3, next area from 6, text flipper from 2 and pager from 1.
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[3]
                , (View) bindings[6]
                , (ViewFlipper) bindings[2]
                , (MyViewPager) bindings[1]
        );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);invalidateAll();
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
            // The binding is marked dirty before the rebind is requested, so hasPendingBindings
            // returns true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }





    @Override
    public void setViewState(SplashViewModel2 ViewState) {

        // No dirty bit is set and no rebind is requested. A new state therefore changes nothing on
        // screen unless code reads the viewState field itself.
        this.viewState = ViewState;

    }



    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
