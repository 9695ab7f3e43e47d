package cn.norvavio.pdf.viewer.annotation.edit;

/**
 * The annotation edit in progress, if any. clear() drops it without writing its changes.
 */
public class AnnotationEditManager {
    private static final AnnotationEditManager INSTANCE = new AnnotationEditManager();

    private BaseAnnotationEdit current;

    public static AnnotationEditManager getInstance() {
        return INSTANCE;
    }

    public BaseAnnotationEdit getCurrent() {
        return current;
    }

    public void start(BaseAnnotationEdit edit) {
        clear();
        current = edit;
    }

    public void finish() {
        current = null;
    }

    public void clear() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }
}
