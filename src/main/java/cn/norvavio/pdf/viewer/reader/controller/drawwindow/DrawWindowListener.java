package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;

public interface DrawWindowListener {
    void onDrawWindowRectChanged(int type, RectF currentDrawWindowRect, RectF lastDrawWindowRect);
}
