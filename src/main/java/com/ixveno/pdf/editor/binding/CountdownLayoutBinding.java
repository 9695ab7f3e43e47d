/*
 * Holds typed references to a countdown layout's views, found once by ViewDataBinding.mapBindings
 * and passed to AbstractPayCountdownBinding in its constructor's order. The layout declares no
 * variables and no observables, so setVariable rejects every id, onFieldChange never marks
 * anything dirty and executeBindings only clears mDirtyFlags. The constructor calls invalidateAll,
 * so hasPendingBindings reports true from construction until the first rebind runs.
 */
package com.ixveno.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.view.widget.CountDownView;

import com.airbnb.lottie.LottieAnimationView;

import pdf.scanner.pro.R;

public class CountdownLayoutBinding extends AbstractPayCountdownBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each value is a slot in the array mapBindings returns; slot 0 is the root and has no
        // entry here, so the size passed below is 8, one past the highest index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_shadow, 1);
        sViewsWithIds.put(R.id.ll_time, 2);
        sViewsWithIds.put(R.id.iv_anim, 3);
        sViewsWithIds.put(R.id.v_downtime, 4);
        sViewsWithIds.put(R.id.ll_no_time, 5);
        sViewsWithIds.put(R.id.ll_no_time_anim, 6);
        sViewsWithIds.put(R.id.ll_no_time_tip, 7);
    }

    public CountdownLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
        return;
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
        super.requestRebind();
        return;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
            return;
        }
    }

    private CountdownLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional: slot 3 (iv_anim) goes first and slot 0, the root, sixth; a
        // wrong index hands another view to the parent field or throws on the cast.
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[3], (LinearLayoutCompat) bindings[5], (LottieAnimationView) bindings[6], (TextView) bindings[7], (LinearLayoutCompat) bindings[2], (FrameLayout) bindings[0], (CountDownView) bindings[4], (View) bindings[1]);
        this.countDownFrame.setTag(null);
        super.setRootTag(root);
        invalidateAll();
        return;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
