package cn.norvavio.pdf.viewer.shell.annotation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.annotation.edit.AnnotationEditManager;
import cn.norvavio.pdf.viewer.annotation.edit.BaseAnnotationEdit;

/**
 * The layer over the pages where annotations are edited. It holds the views of the edit in
 * progress; leaving edit mode commits that edit and clears the layer.
 */
public class PDFAnnotationView extends FrameLayout {

    public PDFAnnotationView(Context context) {
        this(context, null);
    }

    public PDFAnnotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnnotationEdit getBaseAnnotationEdit() {
        return AnnotationEditManager.getInstance().getCurrent();
    }

    public void exitEditMode() {
        BaseAnnotationEdit edit = getBaseAnnotationEdit();
        if (edit != null) {
            edit.commit();
            AnnotationEditManager.getInstance().finish();
        }
        removeAllViews();
        AnnotationManager.getInstance().setEditMode(AnnotationManager.MODE_NONE);
    }
}
