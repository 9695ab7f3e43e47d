package cn.norvavio.pdf.editor.typewriter;

/**
 * The font size last set on a typewriter box, for the next box.
 */
public class FontSizeState {
    public float fontSize;
}
