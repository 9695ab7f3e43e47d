package cn.norvavio.pdf.viewer.annotation.editor;

import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.layout.PageLayout;
import cn.norvavio.pdf.editor.module.fillsign.core.FillSignTouchHandler;
import cn.norvavio.pdf.editor.typewriter.TypeWriterEditor;
import cn.norvavio.pdf.viewer.editor.EditorHelper;
import cn.norvavio.pdf.viewer.editor.HitResult;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Adds an annotation where the page is tapped, for the annotation mode it was made for: 5 a
 * typewriter box, 0 a note; both ask for their text.
 */
public class AnnotationEditor {
    private final int mode;
    private boolean done;

    public AnnotationEditor(int mode) {
        this.mode = mode;
    }

    public boolean isDone() {
        return done;
    }

    /** A tap (finger up) adds the annotation there; true when the touch was used. */
    public boolean dispatchTouch(MotionEvent event) {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        if (done || view == null || event == null) {
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        done = true;
        float x = event.getX();
        float y = event.getY();
        if (mode == 5) {
            TypeWriterEditor editor = TypeWriterEditor.create(x, y);
            if (editor != null) {
                FillSignTouchHandler.askText(view.getContext(), "", text -> {
                    editor.applyText(text);
                    editor.dispose();
                    view.refresh();
                });
            }
        } else if (mode == 0) {
            HitResult hit = EditorHelper.hitTest(view, x, y);
            PageLayout page = hit.page;
            if (page != null) {
                FillSignTouchHandler.askText(view.getContext(), "", text -> {
                    PDFAnnotation note = PDFAnnotation.create(page.pageNum, PDFAnnotation.Type.Note);
                    note.setRect(new android.graphics.RectF(hit.x, hit.y, hit.x + 20, hit.y + 20));
                    note.setText(text);
                    note.setColor(0xFFFFC107);
                    note.save();
                    view.refresh();
                });
            }
        }
        return true;
    }
}
