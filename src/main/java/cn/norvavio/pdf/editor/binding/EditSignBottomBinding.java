package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code edit_sign_bottom}. */
public class EditSignBottomBinding extends NoVariableBinding {
    public EditSignBottomBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
