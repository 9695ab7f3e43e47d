package cn.norvavio.pdf.viewer.document.gesture;

import android.view.MotionEvent;

/**
 * Gestures on the page view for an editing mode. A method returns true when it used the gesture,
 * so the page view does not scroll or zoom with it; these defaults use none.
 */
public class SimpleGestureListener {

    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public boolean onScale(PinchZoomGestureInfo info) {
        return false;
    }
}
