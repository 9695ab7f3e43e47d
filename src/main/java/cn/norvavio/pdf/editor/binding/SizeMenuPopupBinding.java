package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code size_menu_popup}. */
public class SizeMenuPopupBinding extends NoVariableBinding {
    public SizeMenuPopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
