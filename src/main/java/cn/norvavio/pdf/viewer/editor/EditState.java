package cn.norvavio.pdf.viewer.editor;

/**
 * Where an object being edited is: its frame on the page (page points) and on the view.
 */
public class EditState {
    private final EditRect rect = new EditRect();
    private final EditRect viewRect = new EditRect();

    public EditRect getRect() {
        return rect;
    }

    public EditRect getViewRect() {
        return viewRect;
    }
}
