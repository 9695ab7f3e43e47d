package cn.norvavio.pdf.viewer.core.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.norvavio.pdf.viewer.document.gesture.PinchZoomGestureInfo;
import cn.norvavio.pdf.viewer.document.gesture.SimpleGestureListener;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * Offers the page view's touches to an editing mode before the view uses them: first to the
 * mode's touch handler, then to its gesture listener. The touch controller tells whether the view
 * may react to taps and long presses itself.
 */
public class GestureDispatcher {

    public interface TouchHandler {
        /** True when the touch was used and the page view must not react to it. */
        boolean onTouchEvent(MotionEvent event);
    }

    public static class TouchController {
        private boolean enabled = true;
        private boolean editable = true;

        /** Whether a long press may select (edit); a read-only reader still scrolls and taps. */
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private final TouchController touchController = new TouchController();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private TouchHandler touchHandler;
    private SimpleGestureListener gestureListener;
    /** Whether the listener used any gesture of the touch stream being delivered. */
    private boolean consumed;

    public GestureDispatcher(PDFRenderView_Logic view) {
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return consumed |= gestureListener.onDown(e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return consumed |= gestureListener.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return gestureListener != null && (consumed |= gestureListener.onSingleTapConfirmed(e));
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return consumed |= gestureListener.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                return consumed |= gestureListener.onScroll(e1 == null ? e2 : e1, e2, dx, dy);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return consumed |= gestureListener.onFling(e1 == null ? e2 : e1, e2, vx, vy);
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                return consumed |= gestureListener.onScale(new PinchZoomGestureInfo(detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY()));
            }
        });
    }

    public void setTouchHandler(TouchHandler handler) {
        touchHandler = handler;
    }

    public TouchHandler getTouchHandler() {
        return touchHandler;
    }

    public TouchController getTouchController() {
        return touchController;
    }

    public void setGestureListener(SimpleGestureListener listener) {
        gestureListener = listener;
    }

    public SimpleGestureListener getGestureListener() {
        return gestureListener;
    }

    /** Called by the page view with each touch; true when the page view must not use it. */
    public boolean onTouchEvent(MotionEvent event) {
        if (touchHandler != null && touchHandler.onTouchEvent(event)) {
            return true;
        }
        if (gestureListener == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            consumed = false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            consumed |= gestureListener.onUp(event);
        }
        return consumed;
    }
}
