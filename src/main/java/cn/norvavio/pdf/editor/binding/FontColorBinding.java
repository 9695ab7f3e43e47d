package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code pdf_font_color_layout}. */
public class FontColorBinding extends NoVariableBinding {
    public FontColorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
