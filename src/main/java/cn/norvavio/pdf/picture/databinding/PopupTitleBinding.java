/*
 * Resolves a layout with a LinearLayout root, a RoundImageView and a TextView into a 3-slot array.
 * It hands the two inner views to PopupBaseBinding's constructor and keeps the root privately. It
 * accepts no variables and observes no fields, so executeBindings only resets the dirty bit that
 * invalidateAll sets.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class PopupTitleBinding extends PopupBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // icon goes to slot 1 and popup_title to slot 2; slot 0 is the root LinearLayout, located
        // by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.popup_title, 2);
    }

    public PopupTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    private PopupTitleBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        // Passes 0 local fields, then the RoundImageView from slot 1 and the TextView from slot 2,
        // in that order.
        super(bindingComponent, root, 0
            , (RoundImageView) bindings[1]
            , (TextView) bindings[2]
            );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout container;
}
