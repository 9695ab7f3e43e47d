package cn.norvavio.pdf.viewer.reader.layer;

/**
 * The layers an editing mode can put over the pages.
 */
public enum LayerType {
    FILL_EDITOR,
    SIGNATURE_CONTROL,
    TEXT_EDITOR,
    PICTURE_EDITOR
}
