package cn.norvavio.pdf.pay.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView;
import cn.norvavio.pdf.pay.view.widget.CarouselView;

/**
 * Binding of fragment_billing_style_2: the two-button paywall. The buttons show the view model's
 * two products and carry their pay items as tags.
 */
public class FragmentBillingStyle2Binding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.carousel_view, 2);
        sViewsWithIds.put(R.id.buy_button1, 3);
        sViewsWithIds.put(R.id.buy_button2, 4);
        sViewsWithIds.put(R.id.bottom_tip, 5);
        sViewsWithIds.put(R.id.subscribe_button, 6);
        sViewsWithIds.put(R.id.sweep_view, 7);
        sViewsWithIds.put(R.id.shake_view, 8);
        sViewsWithIds.put(R.id.privacy_tip, 9);
    }

    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final CarouselView carouselView;
    @NonNull
    public final BillingBuyButtonView buyButton1;
    @NonNull
    public final BillingBuyButtonView buyButton2;
    @NonNull
    public final TextView bottomTip;
    @NonNull
    public final FrameLayout subscribeButton;
    @NonNull
    public final View sweepView;
    @NonNull
    public final TextView shakeView;
    @NonNull
    public final TextView privacyTip;

    @Nullable
    private BillingViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FragmentBillingStyle2Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentBillingStyle2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.closeButton = (ImageView) bindings[1];
        this.carouselView = (CarouselView) bindings[2];
        this.buyButton1 = (BillingBuyButtonView) bindings[3];
        this.buyButton2 = (BillingBuyButtonView) bindings[4];
        this.bottomTip = (TextView) bindings[5];
        this.subscribeButton = (FrameLayout) bindings[6];
        this.sweepView = (View) bindings[7];
        this.shakeView = (TextView) bindings[8];
        this.privacyTip = (TextView) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentBillingStyle2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBillingStyle2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_billing_style_2, root, attachToRoot);
    }

    @Nullable
    public static FragmentBillingStyle2Binding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setViewModel(@Nullable BillingViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public BillingViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((BillingViewModel) variable);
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
        // Any observed field of the variables changed: bind everything again.
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        updateRegistration(0, mViewModel != null ? mViewModel.btn1Product : null);
        updateRegistration(1, mViewModel != null ? mViewModel.btn2Product : null);
        updateRegistration(2, mViewModel != null ? mViewModel.bottomTip : null);
        BillingViewModel viewModel = mViewModel;
        SkuItem first = viewModel != null ? viewModel.btn1Product.get() : null;
        SkuItem second = viewModel != null ? viewModel.btn2Product.get() : null;
        String tip = viewModel != null ? viewModel.bottomTip.get() : null;
        buyButton1.setTag(first != null ? first.getPayInfo() : null);
        buyButton2.setTag(second != null ? second.getPayInfo() : null);
        BillingBuyButtonView.refresh(buyButton1, first);
        BillingBuyButtonView.refresh(buyButton2, second);
        buyButton1.setOnClickListener(viewModel != null ? viewModel::selectBtn1 : null);
        buyButton2.setOnClickListener(viewModel != null ? viewModel::selectBtn2 : null);
        bottomTip.setText(tip);
    }
}
