package cn.norvavio.pdf.viewer.editor;

/**
 * Told when the user switches between the text and the picture editing mode (1002 text, 1003
 * picture).
 */
public interface EditModeSwitchListener {
    void onEditModeSwitch(int mode);
}
