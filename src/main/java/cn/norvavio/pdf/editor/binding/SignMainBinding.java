package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code activity_sign_main}. */
public class SignMainBinding extends NoVariableBinding {
    public SignMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
