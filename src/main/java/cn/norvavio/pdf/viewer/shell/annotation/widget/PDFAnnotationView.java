package cn.norvavio.pdf.viewer.shell.annotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvavio.pdf.editor.shell.toolbar.bottombar.BottomBar;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.edit.AnnotationEditManager;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/**
 * The layer over the pages where annotations are edited. It holds the views of the edit in
 * progress; leaving edit mode commits that edit and clears the layer.
 */
public class PDFAnnotationView extends FrameLayout {
    private AnnotationCallback annotationCallback;

    /** Told the type of each annotation added while in annotation mode. */
    public interface AnnotationCallback {
        void onAnnotationAdded(String type);
    }

    public PDFAnnotationView(Context context) {
        this(context, null);
    }

    public PDFAnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnnotationEdit getBaseAnnotationEdit() {
        return AnnotationEditManager.getInstance().getCurrent();
    }

    /** Enters annotation mode (a note where the user taps); false when the document can't be edited. */
    public boolean enterAnnotation(AnnotationCallback callback) {
        if (!ViewerDocumentManager.getInstance().isEditable()) {
            return false;
        }
        annotationCallback = callback;
        AnnotationManager.getInstance().setEditMode(0);
        BottomBar.getInstance().showAnnotationPanel();
        return true;
    }

    /** An annotation of the type was added in annotation mode. */
    public void onAnnotationAdded(String type) {
        if (annotationCallback != null) {
            annotationCallback.onAnnotationAdded(type);
        }
    }

    public void exitEditMode() {
        annotationCallback = null;
        BaseAnnotationEdit edit = getBaseAnnotationEdit();
        if (edit != null) {
            edit.commit();
            AnnotationEditManager.getInstance().finish();
        }
        removeAllViews();
        AnnotationManager.getInstance().setEditMode(AnnotationManager.MODE_NONE);
    }
}
