package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code pdf_font_main_layout}. */
public class FontMainBinding extends NoVariableBinding {
    public FontMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
