package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.R;

/**
 * Binding of view_pay_button_layout: the price button (title, count, prices).
 */
public class ViewPayButtonLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_title_num, 3);
        sViewsWithIds.put(R.id.ll_price, 4);
        sViewsWithIds.put(R.id.tv_dis_price, 5);
        sViewsWithIds.put(R.id.tv_default_price, 6);
        sViewsWithIds.put(R.id.tv_price, 7);
    }

    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTitleNum;
    @NonNull
    public final LinearLayout llPrice;
    @NonNull
    public final TextView tvDisPrice;
    @NonNull
    public final TextView tvDefaultPrice;
    @NonNull
    public final TextView tvPrice;

    private long mDirtyFlags = -1L;

    public ViewPayButtonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ViewPayButtonLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemLayout = (LinearLayout) bindings[0];
        this.tvTitle = (TextView) bindings[2];
        this.tvTitleNum = (TextView) bindings[3];
        this.llPrice = (LinearLayout) bindings[4];
        this.tvDisPrice = (TextView) bindings[5];
        this.tvDefaultPrice = (TextView) bindings[6];
        this.tvPrice = (TextView) bindings[7];
        itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewPayButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPayButtonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_pay_button_layout, root, attachToRoot);
    }

    @Nullable
    public static ViewPayButtonLayoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
