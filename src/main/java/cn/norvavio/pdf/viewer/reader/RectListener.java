package cn.norvavio.pdf.viewer.reader;

import android.graphics.Rect;

/** Told when an int rect (the visible rect) changes. */
public interface RectListener {
    void onRectChanged(Rect oldRect, Rect newRect);
}
