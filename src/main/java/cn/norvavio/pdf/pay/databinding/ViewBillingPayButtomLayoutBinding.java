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
 * Binding of view_billing_pay_buttom_layout: a product button of style 2 (title, description,
 * free trial, discount).
 */
public class ViewBillingPayButtomLayoutBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.ll_describe, 3);
        sViewsWithIds.put(R.id.tv_describe, 4);
        sViewsWithIds.put(R.id.tv_free, 5);
        sViewsWithIds.put(R.id.ll_discount, 6);
        sViewsWithIds.put(R.id.tv_discount, 7);
    }

    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout llDescribe;
    @NonNull
    public final TextView tvDescribe;
    @NonNull
    public final TextView tvFree;
    @NonNull
    public final LinearLayout llDiscount;
    @NonNull
    public final TextView tvDiscount;

    @Nullable
    private SkuItem mItem;
    private long mDirtyFlags = -1L;

    public ViewBillingPayButtomLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ViewBillingPayButtomLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.clRoot = (ConstraintLayout) bindings[0];
        this.tvTitle = (TextView) bindings[2];
        this.llDescribe = (LinearLayout) bindings[3];
        this.tvDescribe = (TextView) bindings[4];
        this.tvFree = (TextView) bindings[5];
        this.llDiscount = (LinearLayout) bindings[6];
        this.tvDiscount = (TextView) bindings[7];
        clRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewBillingPayButtomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewBillingPayButtomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_billing_pay_buttom_layout, root, attachToRoot);
    }

    @Nullable
    public static ViewBillingPayButtomLayoutBinding bind(@NonNull View view) {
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
        boolean discount = item != null && item.getShowDiscount() && item.getCheck();
        llDiscount.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvDiscount.setText(discount ? "-" + item.getDiscountSave() + "%" : null);
        clRoot.setSelected(item != null && item.getCheck());
    }
}
