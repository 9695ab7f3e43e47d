package cn.norvavio.pdf.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import pdf.scanner.pro.R;

/**
 * The layout has no variables: nothing is evaluated, the dirty flags only tell whether a pass is
 * pending.
 */
public class HomeAboutBindingImpl extends HomeAboutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.about_title_bar, 1);
        sViewsWithIds.put(R.id.about_logo, 2);
        sViewsWithIds.put(R.id.about_version, 3);
        sViewsWithIds.put(R.id.about_device_info, 4);
        sViewsWithIds.put(R.id.about_privacy_item, 5);
        sViewsWithIds.put(R.id.about_eula_item, 6);
        sViewsWithIds.put(R.id.about_open_source_item, 7);
        sViewsWithIds.put(R.id.about_extra_item, 8);
        sViewsWithIds.put(R.id.about_bottom_logo, 9);
    }

    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public HomeAboutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private HomeAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (KSToolbar) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (ImageView) bindings[9]);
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
