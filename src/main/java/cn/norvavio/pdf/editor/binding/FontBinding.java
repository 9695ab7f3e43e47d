package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code pdf_font_layout}. */
public class FontBinding extends NoVariableBinding {
    public FontBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
