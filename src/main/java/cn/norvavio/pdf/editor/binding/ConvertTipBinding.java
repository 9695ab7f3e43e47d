package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import cn.norvavio.pdf.editor.R;

/**
 * Binding of view_convert_tip_layout, the conversion banner: icon, title and description on a shadowed card.
 */
public class ConvertTipBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.convert_tip_layout, 1);
        sViewsWithIds.put(R.id.convert_tip_icon, 2);
        sViewsWithIds.put(R.id.convert_tip_title, 3);
        sViewsWithIds.put(R.id.convert_tip_description, 4);
    }

    @NonNull
    public final FrameLayout shadowLayout;
    @NonNull
    public final LinearLayout tipLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView descriptionView;
    private long mDirtyFlags = -1L;

    public ConvertTipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ConvertTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.shadowLayout = (FrameLayout) bindings[0];
        this.shadowLayout.setTag(null);
        this.tipLayout = (LinearLayout) bindings[1];
        this.iconView = (ImageView) bindings[2];
        this.titleView = (TextView) bindings[3];
        this.descriptionView = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ConvertTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_convert_tip_layout, root, attachToRoot);
    }

    @NonNull
    public static ConvertTipBinding bind(@NonNull View view) {
        return new ConvertTipBinding(null, view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
