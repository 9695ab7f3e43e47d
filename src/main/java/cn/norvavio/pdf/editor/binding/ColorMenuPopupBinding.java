package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code color_menu_popup}. */
public class ColorMenuPopupBinding extends NoVariableBinding {
    public ColorMenuPopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
