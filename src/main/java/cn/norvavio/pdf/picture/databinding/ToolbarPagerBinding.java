/*
 * Resolves a layout with a LinearLayout root, a FrameLayout container, a KSToolbar and a ViewPager
 * into a 4-slot array. It passes the toolbar and pager to ToolbarPagerBaseBinding and keeps the
 * root and container privately. No variables or observable fields exist, so its rebind only clears
 * the dirty bit set by invalidateAll.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ToolbarPagerBinding extends ToolbarPagerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the toolbar and view_pager ids are listed, at slots 2 and 3. Slots 0 and 1, the
        // root and the content container, are found by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    public ToolbarPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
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
    private ToolbarPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        super(bindingComponent, root, 0
            , (KSToolbar) bindings[2]
            , (ViewPager) bindings[3]
            );
        // Slot 0 is the root LinearLayout; its lookup tag is cleared before setRootTag links root
        // to this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 holds the FrameLayout content container, located by tag like the root.
        this.contentContainer = (FrameLayout) bindings[1];
        this.contentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final FrameLayout contentContainer;
}
