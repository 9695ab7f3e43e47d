package cn.norvavio.pdf.viewer.editor;

import android.graphics.RectF;

/**
 * The frame of an object being edited.
 */
public class EditRect {
    private final RectF rect = new RectF();

    public EditRect() {
    }

    public EditRect(RectF rect) {
        set(rect);
    }

    public void set(RectF r) {
        if (r == null) {
            rect.setEmpty();
        } else {
            rect.set(r);
        }
    }

    public RectF toRectF() {
        return new RectF(rect);
    }

    public boolean contains(float x, float y) {
        return rect.contains(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EditRect && ((EditRect) o).rect.equals(rect);
    }

    @Override
    public int hashCode() {
        return rect.hashCode();
    }
}
