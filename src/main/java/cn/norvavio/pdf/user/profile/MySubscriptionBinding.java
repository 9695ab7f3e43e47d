package cn.norvavio.pdf.user.profile;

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

import cn.norvavio.pdf.user.BindingFields;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.subscription.SubscriptionViewModel;

/**
 * Binding of activity_my_subscription_layout: My subscription, the free-vs-VIP table and its
 * order, privilege and pay method entries.
 */
public class MySubscriptionBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.senior_card, 3);
        sViewsWithIds.put(R.id.base_card, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.order_entry, 6);
        sViewsWithIds.put(R.id.privilege_entry, 7);
        sViewsWithIds.put(R.id.pay_method_entry, 8);
        sViewsWithIds.put(R.id.content_frame_layout, 9);
    }

    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final LinearLayout seniorCard;
    @NonNull
    public final LinearLayout baseCard;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView orderEntry;
    @NonNull
    public final TextView privilegeEntry;
    @NonNull
    public final TextView payMethodEntry;
    @NonNull
    public final FrameLayout contentFrameLayout;

    @Nullable
    private SubscriptionViewModel mViewModel;
    private long mDirtyFlags = -1L;

    public MySubscriptionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private MySubscriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4);
        this.backButton = (ImageView) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.seniorCard = (LinearLayout) bindings[3];
        this.baseCard = (LinearLayout) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        this.orderEntry = (TextView) bindings[6];
        this.privilegeEntry = (TextView) bindings[7];
        this.payMethodEntry = (TextView) bindings[8];
        this.contentFrameLayout = (FrameLayout) bindings[9];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static MySubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MySubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_subscription_layout, root, attachToRoot);
    }

    @Nullable
    public static MySubscriptionBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }

    public void setViewModel(@Nullable SubscriptionViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags = -1L;
        }
        requestRebind();
    }

    @Nullable
    public SubscriptionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingFields.viewModel == variableId) {
            setViewModel((SubscriptionViewModel) variable);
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
        updateRegistration(0, mViewModel != null ? mViewModel.title : null);
        updateRegistration(1, mViewModel != null ? mViewModel.isInrRegion : null);
        updateRegistration(2, mViewModel != null ? mViewModel.seniorBackground : null);
        updateRegistration(3, mViewModel != null ? mViewModel.baseBackground : null);
        SubscriptionViewModel viewModel = mViewModel;
        titleText.setText(viewModel != null ? viewModel.title.get() : null);
        seniorCard.setBackground(viewModel != null ? viewModel.seniorBackground.get() : null);
        baseCard.setBackground(viewModel != null ? viewModel.baseBackground.get() : null);
        payMethodEntry.setVisibility(viewModel != null && viewModel.isInrRegion.get() ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(viewModel != null ? viewModel::onBackClick : null);
        orderEntry.setOnClickListener(viewModel != null ? viewModel::onOrderClick : null);
        privilegeEntry.setOnClickListener(viewModel != null ? viewModel::onPrivilegeClick : null);
        payMethodEntry.setOnClickListener(viewModel != null ? viewModel::onPayMethodClick : null);
    }
}
