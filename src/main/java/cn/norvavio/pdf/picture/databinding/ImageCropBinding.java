/*
 * Resolves the crop layout's fourteen id-bearing views plus its LinearLayout root and passes the
 * fourteen to ImageCropBaseBinding. It declares no variables and no observable fields, so its
 * binding cycle only manages one dirty bit: invalidateAll sets it, requestRebind schedules
 * executeBindings, and executeBindings resets it to zero without touching any view.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;

public class ImageCropBinding extends ImageCropBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers per id; mapBindings places each found view at its slot. For example,
        // R.id.crop_view goes to slot 4, which becomes cropView. Slot 0 is left for the root
        // layout, which is not in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_cancle, 2);
        sViewsWithIds.put(R.id.top_bar_confim, 3);
        sViewsWithIds.put(R.id.crop_view, 4);
        sViewsWithIds.put(R.id.ll_parent, 5);
        sViewsWithIds.put(R.id.edit_origin_mode, 6);
        sViewsWithIds.put(R.id.iv_origin_mode, 7);
        sViewsWithIds.put(R.id.edit_BW_mode, 8);
        sViewsWithIds.put(R.id.iv_BW_mode, 9);
        sViewsWithIds.put(R.id.rl_enhance_mode, 10);
        sViewsWithIds.put(R.id.iv_enhance_mode, 11);
        sViewsWithIds.put(R.id.bottom_bar_container, 12);
        sViewsWithIds.put(R.id.bottom_bar_cancle, 13);
        sViewsWithIds.put(R.id.bottom_bar_done, 14);
    }

    /**
     * Asks for 15 slots, indices 0 to 14, enough for the highest mapped index, 14 for
     * bottom_bar_done.
     */
    public ImageCropBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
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
                // Sets the only flag; hasPendingBindings stays true until executeBindings clears
                // it.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Every variable id is rejected with false, because this binding has nothing to set.
     */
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
        // Only resets the flag; no view receives a value here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    private ImageCropBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,Object[] bindings){
        // Base parameter order differs from slot order: bottomBarCancel comes first, from slot 13,
        // and topBarContainer comes last, from slot 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[13]
            , (FrameLayout) bindings[12]
            , (TextView) bindings[14]
            , (ImageCropView) bindings[4]
            , (RelativeLayout) bindings[8]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[9]
            , (ImageView) bindings[11]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[1]
            );
        // Slot 0 is the root LinearLayout, located by tag. Its tag is cleared, and setRootTag then
        // links root to this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;
}
