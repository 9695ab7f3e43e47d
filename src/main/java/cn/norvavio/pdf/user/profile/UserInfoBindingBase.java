package cn.norvavio.pdf.user.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.user.BindingFields;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.viewmodel.UserInfoViewModel;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Binding of user_info_layout, the profile header of the Me page: the views that have ids or
 * are bound, and the view model variable. UserInfoBinding does the binding work.
 */
public abstract class UserInfoBindingBase extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView headerIcon;
    @NonNull
    public final HeadSymbolView headerIconSymbol;
    @NonNull
    public final FrameLayout subscribeView;
    @NonNull
    public final LottieAnimationView loginLayout;
    @NonNull
    public final LottieAnimationView lottiePremiumAnimationView;
    @NonNull
    public final AppCompatTextView nameTextView;
    @NonNull
    public final View hintLayout;
    @NonNull
    public final AppCompatTextView hintTextView;
    @NonNull
    public final AppCompatTextView accountTextView;
    @NonNull
    public final AppCompatTextView titleTemp;
    @NonNull
    public final LinearLayoutCompat toolbarLayout;
    @NonNull
    public final RelativeLayout topLayout;

    @Nullable
    protected UserInfoViewModel viewModel;

    protected UserInfoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  AppCompatImageView headerIcon, HeadSymbolView headerIconSymbol,
                                  FrameLayout subscribeView, LottieAnimationView loginLayout,
                                  LottieAnimationView lottiePremiumAnimationView, AppCompatTextView nameTextView,
                                  View hintLayout, AppCompatTextView hintTextView, AppCompatTextView accountTextView,
                                  AppCompatTextView titleTemp, LinearLayoutCompat toolbarLayout, RelativeLayout topLayout) {
        super(bindingComponent, root, localFieldCount);
        this.headerIcon = headerIcon;
        this.headerIconSymbol = headerIconSymbol;
        this.subscribeView = subscribeView;
        this.loginLayout = loginLayout;
        this.lottiePremiumAnimationView = lottiePremiumAnimationView;
        this.nameTextView = nameTextView;
        this.hintLayout = hintLayout;
        this.hintTextView = hintTextView;
        this.accountTextView = accountTextView;
        this.titleTemp = titleTemp;
        this.toolbarLayout = toolbarLayout;
        this.topLayout = topLayout;
    }

    public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);

    @Nullable
    public UserInfoViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BindingFields.viewModel == variableId) {
            setViewModel((UserInfoViewModel) variable);
            return true;
        }
        return false;
    }

    @NonNull
    public static UserInfoBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.user_info_layout, root, attachToRoot);
    }

    @Nullable
    public static UserInfoBindingBase bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
