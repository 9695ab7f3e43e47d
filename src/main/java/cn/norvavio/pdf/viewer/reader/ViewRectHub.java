/*
 * Keeps the reader's screen rectangle and its visible rectangle, in float and int forms, and
 * passes each change on to a listener list. One shared hub is created lazily. Its constructor
 * seeds the screen rectangle from the screen size and subscribes to draw-window changes, which
 * feed updateVisibleRectF. Each update method compares the new edges with the stored ones and
 * returns when they match; otherwise it saves the old value, stores the new one and calls the
 * matching notifier with both. onRelease drops the shared instance and unsubscribes, so the next
 * getInstance builds and subscribes a fresh hub.
 */
package cn.norvavio.pdf.viewer.reader;

import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.pdf.share.ScreenUtils;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowController;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowListener;

import java.util.Vector;

public class ViewRectHub extends BaseComponent implements RectFListener, RectListener, ViewRectListener {

    private static ViewRectHub instance = null;
    private RectF pageRectF = new RectF();
    private RectF screenRectF = new RectF();
    private Rect visibleRect = new Rect();
    private RectF visibleRectF = new RectF();
    private Rect previousVisibleRect = new Rect();
    /**
     * Scratch copy of the old value, shared by both float update methods. Listeners get this
     * object as oldRect, so anything they keep must be copied before the next float update
     * overwrites it.
     */
    private RectF previousRectF = new RectF();
    private Vector<?> pendingListeners = new Vector<>();
    private Vector<RectFListener> rectFListeners = new Vector<>();
    private Vector<RectListener> rectListeners = new Vector<>();
    private Vector<ViewRectListener> viewRectListeners = new Vector<>();

    /**
     * Only the draw window's current rectangle is used. The change type and previous rectangle are
     * ignored because updateVisibleRectF keeps its own previous value.
     */
    private DrawWindowListener drawWindowListener = new DrawWindowListener() {
        @Override
        public void onDrawWindowRectChanged(int type, RectF currentDrawWindowRect, RectF lastDrawWindowRect) {
            updateVisibleRectF(currentDrawWindowRect.left, currentDrawWindowRect.top, currentDrawWindowRect.right, currentDrawWindowRect.bottom);
        }
    };

    private ViewRectHub() {
        super();
        screenRectF.set(0, 0, ScreenUtils.getWidth(), ScreenUtils.getHeight());
        DrawWindowController.getInstance().addListener(drawWindowListener);
    }

    /**
     * Each edge may differ by at most 1e-6. A left of 10.0000005 against 10 counts as equal, so no
     * notification is sent.
     */
    public static boolean rectFEquals(RectF r1, float left, float top, float right, float bottom) {
        return Math.abs(r1.left - left) <= 1e-06F &&
               Math.abs(r1.top - top) <= 1e-06F &&
               Math.abs(r1.right - right) <= 1e-06F &&
               Math.abs(r1.bottom - bottom) <= 1e-06F;
    }

    /**
     * Synchronized so that two threads cannot both see null and build two hubs, each subscribing
     * to the draw window.
     */
    public synchronized static ViewRectHub getInstance() {
        if (instance == null) {
            instance = new ViewRectHub();
        }
        return instance;
    }

    public static boolean rectIntEquals(Rect r1, int left, int top, int right, int bottom) {
        return (r1.left == left) && (r1.top == top) && (r1.right == right) && (r1.bottom == bottom);
    }

    public void removeRectFListener(RectFListener listener) {
        rectFListeners.remove(listener);
    }

    public void removeRectListener(RectListener listener) {
        rectListeners.remove(listener);
    }

    public void updateVisibleRectF(float left, float top, float right, float bottom) {
        if (rectFEquals(visibleRectF, left, top, right, bottom)) {
            return;
        }

        previousRectF.set(visibleRectF);
        visibleRectF.set(left, top, right, bottom);
        onViewRectChanged(previousRectF, visibleRectF);
    }

    public void updateScreenRect(float left, float top, float right, float bottom) {
        if (rectFEquals(screenRectF, left, top, right, bottom)) {
            return;
        }
        previousRectF.set(screenRectF);
        screenRectF.set(left, top, right, bottom);
        onRectFChanged(previousRectF, screenRectF);
    }

    /**
     * Int edges are compared exactly, so a one-pixel change on any edge notifies.
     */
    public void updateVisibleRect(int left, int top, int right, int bottom) {
        if (rectIntEquals(visibleRect, left, top, right, bottom)) {
            return;
        }

        previousVisibleRect.set(visibleRect);
        visibleRect.set(left, top, right, bottom);
        onRectChanged(previousVisibleRect, visibleRect);
    }

    @Override
    public void onRectFChanged(RectF oldRect, RectF newRect) {
        for (RectFListener listener : rectFListeners) {
            listener.onRectFChanged(oldRect, newRect);
        }
    }

    @Override
    public void onRectChanged(Rect oldRect, Rect newRect) {
        for (RectListener listener : rectListeners) {
            listener.onRectChanged(oldRect, newRect);
        }
    }

    @Override
    public void onViewRectChanged(RectF oldRect, RectF newRect) {
        for (ViewRectListener listener : viewRectListeners) {
            listener.onViewRectChanged(oldRect, newRect);
        }
    }

    @Override
    protected void onRelease() {
        instance = null;
        DrawWindowController.getInstance().removeListener(drawWindowListener);
        pendingListeners.clear();
        rectFListeners.clear();
        rectListeners.clear();
        viewRectListeners.clear();
    }

    public void addRectFListener(RectFListener listener) {
        rectFListeners.add(listener);
    }

    public void addRectListener(RectListener listener) {
        rectListeners.add(listener);
    }

    /**
     * Keeps left and top and writes width and height into right and bottom, with no change check
     * and no listener call. From a (0,0) origin this gives a width-by-height rectangle.
     */
    public void setScreenSize(int width, int height) {
        screenRectF.set(screenRectF.left, screenRectF.top, width, height);
    }

    /**
     * Returns the stored object itself. Callers see later updates, and any change they make alters
     * the hub's state without notifying anyone.
     */
    public RectF getVisibleRectF() {
        return visibleRectF;
    }

    public RectF getScreenRect() {
        return screenRectF;
    }

    public Rect getVisibleRect() {
        return visibleRect;
    }

}
