package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.sign.login.SignLoginViewModel;

/**
 * Base of the sign panel's binding (pdf_annotation_fill_sign): the panel scrolls, and it is the
 * tool bar of the sign mode.
 */
public abstract class BaseSignBinding extends ViewDataBinding {
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final View toolbarLayout;
    @Nullable
    protected SignLoginViewModel mViewModel;

    protected BaseSignBinding(DataBindingComponent component, View root, int localFieldCount, ScrollView scrollView) {
        super(component, root, localFieldCount);
        this.scrollView = scrollView;
        this.toolbarLayout = scrollView;
    }

    public abstract void setViewModel(@Nullable SignLoginViewModel viewModel);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.signLoginViewModel == variableId) {
            setViewModel((SignLoginViewModel) variable);
            return true;
        }
        return false;
    }
}
