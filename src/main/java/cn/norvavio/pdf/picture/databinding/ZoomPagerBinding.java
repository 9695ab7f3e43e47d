/*
 * Resolves a layout with a LinearLayout root and nine id-bearing views into a 10-slot array,
 * passes the nine to ZoomPagerBaseBinding and keeps the root privately. It has no variables and no
 * observable fields, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear one dirty bit, and binding updates no view.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ZoomViewPager;

public class ZoomPagerBinding extends ZoomPagerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots follow the layout ids from 1 to 9; for example, bottom_bar_rotate is slot 7 and
        // bottom_bar_crop is slot 8. Slot 0 is the root LinearLayout, found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_cancle, 2);
        sViewsWithIds.put(R.id.top_bar_num, 3);
        sViewsWithIds.put(R.id.top_bar_done, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
        sViewsWithIds.put(R.id.bottom_bar_container, 6);
        sViewsWithIds.put(R.id.bottom_bar_rotate, 7);
        sViewsWithIds.put(R.id.bottom_bar_crop, 8);
        sViewsWithIds.put(R.id.bottom_bar_delete, 9);
    }

    /**
     * Requests 10 slots, one past index 9, which is used for bottom_bar_delete.
     */
    public ZoomPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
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
    private ZoomPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        // Base order differs from slot order: bottomBarCrop takes slot 8 and bottomBarRotate takes
        // slot 7. A mistyped index here would swap those two views without any error.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[6]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ZoomViewPager) bindings[5]
            );
        // Clears the root's lookup tag; setRootTag then links root to this binding before
        // invalidateAll schedules the first pass.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll sets it to 1; executeBindings
     * later resets it to 0.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
}
