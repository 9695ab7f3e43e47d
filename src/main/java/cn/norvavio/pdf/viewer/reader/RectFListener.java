package cn.norvavio.pdf.viewer.reader;

import android.graphics.RectF;

/** Told when a float rect (the screen rect) changes. */
public interface RectFListener {
    void onRectFChanged(RectF oldRect, RectF newRect);
}
