package cn.norvavio.pdf.editor.ui.edit.text;

import android.app.AlertDialog;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.editor.TextEditor;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * The style panel of text editing: the font size of the block being edited, 8 to 74 in steps of 2.
 */
public class TextStylePanel {
    private float fontSize;

    public void updateStyle(TextEditor editor) {
        fontSize = editor.getFontSize();
    }

    public float getFontSize() {
        return fontSize;
    }

    public AlertDialog showPanel() {
        TextEditor editor = TextEditController.getInstance().getTextEditor();
        if (editor == null || ReaderManager.getInstance().getActivity() == null) {
            return null;
        }
        updateStyle(editor);
        int count = (int) ((TextEditor.MAX_FONT_SIZE - TextEditor.MIN_FONT_SIZE) / 2) + 1;
        String[] sizes = new String[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = String.valueOf((int) TextEditor.MIN_FONT_SIZE + 2 * i);
        }
        int checked = Math.round((fontSize - TextEditor.MIN_FONT_SIZE) / 2);
        AlertDialog dialog = new AlertDialog.Builder(ReaderManager.getInstance().getActivity())
                .setTitle(R.string.public_style)
                .setSingleChoiceItems(sizes, checked, (d, which) -> {
                    editor.setFontSize(TextEditor.MIN_FONT_SIZE + 2 * which);
                    updateStyle(editor);
                    d.dismiss();
                })
                .create();
        dialog.show();
        return dialog;
    }
}
