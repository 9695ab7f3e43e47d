package cn.norvavio.pdf.editor.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.BR;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.fillsign.FillSignViewModel;
import cn.norvavio.pdf.editor.sign.login.SignLoginViewModel;

/**
 * Generated-style implementation of PdfFillSignFragmentBinding: the two models go to the included
 * tool row and sign panel.
 */
public class FillSignFragmentBinding extends PdfFillSignFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, new String[]{"pdf_fill_bottom_tab", "pdf_annotation_fill_sign"},
                new int[]{2, 3}, new int[]{R.layout.pdf_fill_bottom_tab, R.layout.pdf_annotation_fill_sign});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.complete_button, 4);
    }

    private long mDirtyFlags = -1L;

    public FillSignFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FillSignFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[4],
                (FillBottomTabBinding) bindings[2], (SignPanelBinding) bindings[3]);
        ((View) bindings[0]).setTag(null);
        backgroundLayout.setTag(null);
        setContainedBinding(fillToolbar);
        setContainedBinding(signToolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        fillToolbar.invalidateAll();
        signToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return fillToolbar.hasPendingBindings() || signToolbar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((FillSignViewModel) variable);
        } else if (BR.loginViewModel == variableId) {
            setLoginViewModel((SignLoginViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable FillSignViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLoginViewModel(@Nullable SignLoginViewModel loginViewModel) {
        this.mLoginViewModel = loginViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loginViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            fillToolbar.setViewModel(mViewModel);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            signToolbar.setViewModel(mLoginViewModel);
        }
        executeBindingsOn(fillToolbar);
        executeBindingsOn(signToolbar);
    }
}
