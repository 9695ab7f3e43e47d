package cn.norvavio.pdf.viewer.reader.controller.drawwindow;

import android.graphics.RectF;

import cn.norvavio.pdf.viewer.core.component.BaseComponent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The draw window: the part of the reader's page view, in view pixels, that pages are drawn in
 * (the view less the bars over it). Listeners hear each change with the old and the new rect.
 */
public class DrawWindowController extends BaseComponent {
    public static final int TYPE_LAYOUT = 1;
    public static final int TYPE_SCROLL = 2;

    private final RectF rect = new RectF();
    private final RectF last = new RectF();
    private final List<DrawWindowListener> listeners = new CopyOnWriteArrayList<>();

    public static DrawWindowController getInstance() {
        return Holder.INSTANCE;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(int type, float left, float top, float right, float bottom) {
        if (rect.left == left && rect.top == top && rect.right == right && rect.bottom == bottom) {
            return;
        }
        last.set(rect);
        rect.set(left, top, right, bottom);
        for (DrawWindowListener listener : listeners) {
            listener.onDrawWindowRectChanged(type, rect, last);
        }
    }

    public void addListener(DrawWindowListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DrawWindowListener listener) {
        listeners.remove(listener);
    }

    private static class Holder {
        private static final DrawWindowController INSTANCE = new DrawWindowController();
    }
}
