/*
 * Callbacks an overlay on the reader view receives: zoom, scroll, fling and layout reset, touch
 * events it may consume, and disposal.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.view.MotionEvent;

public interface AttachedViewComponent {

    void onZoomed(float zoom, float focusX, float focusY);

    void onScrolled(float scrollX, float scrollY);

    void dispose();

    boolean handleTouchEvent(MotionEvent event);

    void onFlinged(float velocityX, float velocityY);

    void onLayoutReset();
}
