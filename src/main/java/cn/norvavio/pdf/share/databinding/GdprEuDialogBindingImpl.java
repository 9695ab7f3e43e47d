package cn.norvavio.pdf.share.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

/**
 * The layout has no variables: nothing is evaluated, the dirty flags only tell whether a pass is
 * pending.
 */
public class GdprEuDialogBindingImpl extends GdprEuDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.privacy_policy_text, 1);
        sViewsWithIds.put(R.id.terms_text, 2);
        sViewsWithIds.put(R.id.agree_button, 3);
        sViewsWithIds.put(R.id.ads_prompt_des, 4);
        sViewsWithIds.put(R.id.description_text, 5);
        sViewsWithIds.put(R.id.agree_check_box, 6);
    }

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public GdprEuDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private GdprEuDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (Button) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (CheckBox) bindings[6]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
