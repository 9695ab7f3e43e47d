package cn.norvavio.pdf.viewer.reader;

import android.graphics.RectF;

/** Told when the visible rect of the page view changes. */
public interface ViewRectListener {
    void onViewRectChanged(RectF oldRect, RectF newRect);
}
