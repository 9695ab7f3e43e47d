package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code sign_chooser_layout}. */
public class SignChooserBinding extends NoVariableBinding {
    public SignChooserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
