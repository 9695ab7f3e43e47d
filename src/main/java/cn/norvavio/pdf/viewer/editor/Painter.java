package cn.norvavio.pdf.viewer.editor;

import android.graphics.Canvas;

/**
 * Draws an object being edited over the page view.
 */
public interface Painter {

    void setColor(int color);

    void draw(Canvas canvas);

    void dispose();
}
