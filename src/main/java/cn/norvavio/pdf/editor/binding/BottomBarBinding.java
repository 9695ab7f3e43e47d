/*
 * Abstract data-binding base for a layout driven by an EditTypeViewModel. Concrete subclasses
 * implement setViewModel. getViewModel returns whatever the protected field holds, which is null
 * until something stores into it.
 */
package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.toolbar.bottombar.EditTypeViewModel;

public abstract class BottomBarBinding extends ViewDataBinding {

     @Nullable
    protected EditTypeViewModel mViewModel;

    protected BottomBarBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setViewModel(@Nullable EditTypeViewModel viewModel);

    @Nullable
    public EditTypeViewModel getViewModel() {
        return mViewModel;
    }

}
