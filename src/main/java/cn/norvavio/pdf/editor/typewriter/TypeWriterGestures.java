package cn.norvavio.pdf.editor.typewriter;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.editor.EditRect;
import cn.norvavio.pdf.viewer.editor.EditState;
import cn.norvavio.pdf.viewer.editor.Gestures;

/**
 * Dragging a typewriter box moves it; the new frame is set when the finger is lifted.
 */
public class TypeWriterGestures implements Gestures {
    private final TypeWriterEditor editor;
    private final PointF touchPoint = new PointF();
    private Listener listener;
    private boolean active;
    private boolean dragging;
    private RectF startRect;

    public TypeWriterGestures(TypeWriterEditor editor) {
        this.editor = editor;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public PointF getTouchPoint() {
        return touchPoint;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public EditState getSelectionBounds() {
        return editor.getBounds();
    }

    private EditRect moved(MotionEvent ev) {
        RectF rect = new RectF(startRect);
        rect.offset(ev.getX() - touchPoint.x, ev.getY() - touchPoint.y);
        return new EditRect(rect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = editor.containsPoint(ev.getX(), ev.getY());
                touchPoint.set(ev.getX(), ev.getY());
                startRect = editor.getBounds().getViewRect().toRectF();
                return active;
            case MotionEvent.ACTION_MOVE:
                if (active && !dragging && Math.hypot(ev.getX() - touchPoint.x, ev.getY() - touchPoint.y) > 8) {
                    dragging = true;
                    if (listener != null) {
                        listener.onDragStart(moved(ev), 0, ev);
                    }
                }
                if (dragging && listener != null) {
                    listener.onDrag(moved(ev), ev);
                }
                return active;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onTouchUp(ev);
            default:
                return active;
        }
    }

    @Override
    public boolean onTouchUp(MotionEvent ev) {
        boolean used = active;
        if (dragging) {
            editor.setRect(moved(ev));
            if (listener != null) {
                listener.onMove(touchPoint.x, touchPoint.y, ev.getX(), ev.getY());
            }
        }
        active = false;
        dragging = false;
        return used;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float vX, float vY) {
        return active;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float dX, float dY) {
        return dragging;
    }

    @Override
    public void onLongPress(MotionEvent ev) {
    }
}
