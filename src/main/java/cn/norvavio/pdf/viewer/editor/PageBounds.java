package cn.norvavio.pdf.viewer.editor;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The frame of a page object from its matrix (the unit square mapped onto it, page points), and
 * where that frame is on the view.
 */
public class PageBounds {
    private final int pageIndex;
    private final Matrix matrix = new Matrix();
    private final EditState state = new EditState();

    public PageBounds(int pageIndex, float[] values) {
        this.pageIndex = pageIndex;
        setMatrix(values);
    }

    public void setMatrix(float[] values) {
        if (values != null && values.length >= 9) {
            matrix.setValues(values);
        }
    }

    public EditState update(PDFRenderView view) {
        RectF rect = new RectF(0, 0, 1, 1);
        matrix.mapRect(rect);
        state.getRect().set(rect);
        state.getViewRect().set(view.getReadMgrExpand().expandBounds(pageIndex, rect));
        return state;
    }

    public EditState current() {
        return state;
    }

    public void reset() {
        state.getRect().set(null);
        state.getViewRect().set(null);
    }
}
