package cn.norvavio.pdf.viewer.editor;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Touches on an object being edited: dragging its frame moves it.
 */
public interface Gestures {

    interface Listener {
        void onRectChanged(EditRect editRect);

        void onDragStart(EditRect editRect, int handleType, MotionEvent ev);

        void onDrag(EditRect editRect, MotionEvent ev);

        void onMove(float firstX, float firstY, float lastX, float lastY);

        void onCommit();

        void onResize(float pivotX, float pivotY, float scaleX, float scaleY);

        void onRelease();

        void onPan(float dx, float dy);
    }

    void setListener(Listener listener);

    PointF getTouchPoint();

    boolean isActive();

    boolean isDragging();

    EditState getSelectionBounds();

    boolean onTouchEvent(MotionEvent ev);

    boolean onTouchUp(MotionEvent ev);

    boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float vX, float vY);

    boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float dX, float dY);

    void onLongPress(MotionEvent ev);
}
