package cn.norvavio.pdf.editor.edit.module.event;

/**
 * Asks the reader to enter the editing mode: the picture editor when picture is true, else the text
 * editor.
 */
public class EditModeEvent {
    private final boolean picture;

    public EditModeEvent(boolean picture) {
        this.picture = picture;
    }

    public boolean isPicture() {
        return picture;
    }
}
