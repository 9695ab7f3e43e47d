package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.SkuItem;

/**
 * Binding of view_billing_style_3_pay_buttom_layout: the product button of style 3 (title,
 * description, free trial, saving).
 */
public class ViewBillingStyle3PayButtomLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_describe, 3);
        sViewsWithIds.put(R.id.tv_free, 4);
        sViewsWithIds.put(R.id.ll_save, 5);
        sViewsWithIds.put(R.id.tv_save, 6);
    }

    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvDescribe;
    @NonNull
    public final TextView tvFree;
    @NonNull
    public final LinearLayout llSave;
    @NonNull
    public final TextView tvSave;

    @Nullable
    private SkuItem mItem;
    private long mDirtyFlags = -1L;

    public ViewBillingStyle3PayButtomLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ViewBillingStyle3PayButtomLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.clRoot = (ConstraintLayout) bindings[0];
        this.tvTitle = (TextView) bindings[2];
        this.tvDescribe = (TextView) bindings[3];
        this.tvFree = (TextView) bindings[4];
        this.llSave = (LinearLayout) bindings[5];
        this.tvSave = (TextView) bindings[6];
        clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewBillingStyle3PayButtomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBillingStyle3PayButtomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_billing_style_3_pay_buttom_layout, root, attachToRoot);
    }

    @Nullable
    public static ViewBillingStyle3PayButtomLayoutBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setItem(@Nullable SkuItem item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public SkuItem getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.item == variableId) {
            setItem((SkuItem) variable);
            return true;
        }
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
        SkuItem item = mItem;
        tvTitle.setText(item != null ? item.getTitle() : null);
        tvDescribe.setText(item != null ? item.getDescription() : null);
        boolean free = item != null && item.getShowFree();
        tvFree.setText(free ? item.getFreePeriodTip() : null);
        tvFree.setVisibility(free ? View.VISIBLE : View.GONE);
        llSave.setVisibility(item != null && item.getShowDiscount() ? View.VISIBLE : View.GONE);
        clRoot.setSelected(item != null && item.getCheck());
    }
}
