package cn.norvavio.pdf.editor.ui.edit.text.font;

import cn.norvavio.pdf.font.entity.FontFile;

/** The font list of the text style panel; its rows report clicks through FontCallback. */
public class FontListAdapter {
    public interface FontCallback {
        void onFontClick(FontFile fontFile);
    }
}
