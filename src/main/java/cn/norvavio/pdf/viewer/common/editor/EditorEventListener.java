package cn.norvavio.pdf.viewer.common.editor;

/**
 * Told the mode of the current panel or editor (1000 when none is open).
 */
public interface EditorEventListener {
    void onModeChanged(int mode);
}
