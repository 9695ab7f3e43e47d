package cn.norvavio.pdf.editor.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of {@code pdf_text_editor_guide_fragment}. */
public class TextEditorGuideFragmentBinding extends NoVariableBinding {
    public TextEditorGuideFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
