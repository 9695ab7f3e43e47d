package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code pdf_font_name_layout}. */
public class FontNameLayoutBinding extends NoVariableBinding {
    public FontNameLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
