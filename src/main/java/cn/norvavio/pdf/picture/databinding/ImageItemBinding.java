/*
 * Resolves an item layout into a 4-slot array, hands slots 1 to 3 to ImageItemBaseBinding and
 * keeps the root FrameLayout from slot 0 as a private container. It has no variables or observable
 * fields, so each rebind just resets the one dirty bit that invalidateAll sets.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class ImageItemBinding extends ImageItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The ids image, mask and num map to slots 1, 2 and 3; slot 0 is reserved for the root,
        // found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.num, 3);
    }

    /**
     * Requests 4 slots, one past the highest index, 3.
     */
    public ImageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
    private ImageItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        super(bindingComponent, root, 0
            , (RoundImageView) bindings[1]
            , (View) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the root's lookup tag before setRootTag attaches this binding to root;
        // invalidateAll then marks the first pass as pending.
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private long mDirtyFlags = -1L;
    private final FrameLayout container;
}
