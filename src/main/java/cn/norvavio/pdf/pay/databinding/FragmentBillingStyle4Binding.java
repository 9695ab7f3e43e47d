package cn.norvavio.pdf.pay.databinding;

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
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.CarouselView;
import cn.norvavio.pdf.pay.view.widget.RoundCornerLayout;
import cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView;

/**
 * Binding of fragment_billing_style_4: the long paywall with the privilege table and user
 * comments. The price card shows the second product and carries its pay item as tag.
 */
public class FragmentBillingStyle4Binding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.carousel_view, 3);
        sViewsWithIds.put(R.id.subscription_card, 4);
        sViewsWithIds.put(R.id.subscription_list, 5);
        sViewsWithIds.put(R.id.comment_container, 6);
        sViewsWithIds.put(R.id.slide_up_layout, 7);
        sViewsWithIds.put(R.id.price_card, 8);
        sViewsWithIds.put(R.id.default_pay_item_layout, 9);
        sViewsWithIds.put(R.id.price_title, 10);
        sViewsWithIds.put(R.id.price_description, 11);
        sViewsWithIds.put(R.id.free_tip, 12);
        sViewsWithIds.put(R.id.bottom_tip, 13);
        sViewsWithIds.put(R.id.subscribe_layout, 14);
        sViewsWithIds.put(R.id.sweep_view, 15);
        sViewsWithIds.put(R.id.shake_view, 16);
        sViewsWithIds.put(R.id.privacy_text, 17);
    }

    @NonNull
    public final NewNestedScrollView scrollView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final CarouselView carouselView;
    @NonNull
    public final RoundCornerLayout subscriptionCard;
    @NonNull
    public final RecyclerView subscriptionList;
    @NonNull
    public final LinearLayout commentContainer;
    @NonNull
    public final LinearLayout slideUpLayout;
    @NonNull
    public final LinearLayout priceCard;
    @NonNull
    public final LinearLayout defaultPayItemLayout;
    @NonNull
    public final TextView priceTitle;
    @NonNull
    public final TextView priceDescription;
    @NonNull
    public final TextView freeTip;
    @NonNull
    public final TextView bottomTip;
    @NonNull
    public final FrameLayout subscribeLayout;
    @NonNull
    public final View sweepView;
    @NonNull
    public final TextView shakeView;
    @NonNull
    public final TextView privacyText;

    @Nullable
    private BillingViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public FragmentBillingStyle4Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private FragmentBillingStyle4Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.scrollView = (NewNestedScrollView) bindings[1];
        this.closeButton = (ImageView) bindings[2];
        this.carouselView = (CarouselView) bindings[3];
        this.subscriptionCard = (RoundCornerLayout) bindings[4];
        this.subscriptionList = (RecyclerView) bindings[5];
        this.commentContainer = (LinearLayout) bindings[6];
        this.slideUpLayout = (LinearLayout) bindings[7];
        this.priceCard = (LinearLayout) bindings[8];
        this.defaultPayItemLayout = (LinearLayout) bindings[9];
        this.priceTitle = (TextView) bindings[10];
        this.priceDescription = (TextView) bindings[11];
        this.freeTip = (TextView) bindings[12];
        this.bottomTip = (TextView) bindings[13];
        this.subscribeLayout = (FrameLayout) bindings[14];
        this.sweepView = (View) bindings[15];
        this.shakeView = (TextView) bindings[16];
        this.privacyText = (TextView) bindings[17];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentBillingStyle4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBillingStyle4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_billing_style_4, root, attachToRoot);
    }

    @Nullable
    public static FragmentBillingStyle4Binding bind(@NonNull View view) {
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
        SkuItem product = second != null ? second : first;
        defaultPayItemLayout.setTag(product != null ? product.getPayInfo() : null);
        priceTitle.setText(product != null ? product.getTitle() : null);
        priceDescription.setText(product != null ? product.getDescription() : null);
        boolean free = product != null && product.getShowFree();
        freeTip.setText(free ? product.getFreePeriodTip() : null);
        freeTip.setVisibility(free ? View.VISIBLE : View.GONE);
        bottomTip.setText(tip);
    }
}
