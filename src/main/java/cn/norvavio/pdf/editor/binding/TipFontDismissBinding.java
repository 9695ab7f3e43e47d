/*
 * A tip layout binding with no variables. It maps the root and three views found by id, an
 * ImageView and two TextViews, and hands the three to the base class, so a binding pass has
 * nothing to compute and only clears its flags.
 */
package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.R;

public class TipFontDismissBinding extends BaseTipFontDismissBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 are filled by id and slot 0 is the root; no layouts are included.
     */
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_tip_font_dismiss_close, 1);
        sViewsWithIds.put(R.id.tv_tip_font_dismiss_msg, 2);
        sViewsWithIds.put(R.id.tv_tip_font_dismiss_obtain, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mRoot;
    // dirty flags, every bit set until the first invalidateAll()
    private long mDirtyFlags = -1L;

    public TipFontDismissBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private TipFontDismissBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flags to 0x1 and requests one pass, which only resets them.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so nothing can dirty this binding.
        return false;

    }

    @Override
    protected void executeBindings() {
        // Clearing the flags turns hasPendingBindings false; no view is changed.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
