package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.fillsign.FillSignViewModel;
import cn.norvavio.pdf.editor.sign.login.SignLoginViewModel;

/**
 * Binding of pdf_fill_sign_fragment: the fill tool row, the sign panel and the complete button.
 */
public abstract class PdfFillSignFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout backgroundLayout;
    @NonNull
    public final TextView completeButton;
    @NonNull
    public final FillBottomTabBinding fillToolbar;
    @NonNull
    public final SignPanelBinding signToolbar;
    @Nullable
    protected FillSignViewModel mViewModel;
    @Nullable
    protected SignLoginViewModel mLoginViewModel;

    protected PdfFillSignFragmentBinding(DataBindingComponent component, View root, int localFieldCount,
                                         LinearLayout backgroundLayout, TextView completeButton,
                                         FillBottomTabBinding fillToolbar, SignPanelBinding signToolbar) {
        super(component, root, localFieldCount);
        this.backgroundLayout = backgroundLayout;
        this.completeButton = completeButton;
        this.fillToolbar = fillToolbar;
        this.signToolbar = signToolbar;
    }

    public abstract void setViewModel(@Nullable FillSignViewModel viewModel);

    public abstract void setLoginViewModel(@Nullable SignLoginViewModel loginViewModel);
}
