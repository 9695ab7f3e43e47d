/*
 * Translates touch gestures on the render view into picture edits through a PictureGestureHandler.
 * onDown first tests the resize handles and then the rotate handle, using a hit area based on the
 * handle size, and then the picture frame; it starts a resize, rotate or move, or else resets the
 * handler and falls back to the default handling. onScroll feeds each drag into rotate, move or
 * resize according to the handler's state. A single tap selects whatever lies under the finger,
 * and onUp clears the pressed handle and finishes the edit. Multi-touch drags, double taps and
 * pinches reset the handler.
 */
package cn.norvavio.pdf.editor.picture.edit;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.manager.PermissionManager;
import cn.norvavio.pdf.viewer.document.gesture.PinchZoomGestureInfo;
import cn.norvavio.pdf.viewer.document.gesture.SimpleGestureListener;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.controller.select.SelectionInfo;
import cn.norvavio.pdf.viewer.reader.layout.page.PageItem;

/**
 * 图片编辑手势监听
 */

public class PictureGestureListener extends SimpleGestureListener {

    /**
     * -1 means no handle is pressed; 0 to n-1 are resize handles and n is the rotate handle, where
     * n is the number of handle points.
     */
    private int pressedIndex = -1;
    private PDFRenderView renderView;
    private PictureGestureHandler controller;

    /**
     * 创建图片编辑手势监听
     *
     * @param view    页面渲染视图
     * @param handler 图片编辑手势处理
     */
    public PictureGestureListener(PDFRenderView view, PictureGestureHandler handler) {
        super();
        renderView = view;
        controller = handler;
    }

    /**
     * Reused by isInHandle so that each hit test does not allocate a new rectangle.
     */
    private RectF hitRect = new RectF();

    private int hitTestHandle(float x, float y) {
        PointF[] handles = controller.getHandlePoints();
        if (handles == null) {
            return -1;
        }
        // Half-width of the square hit area; for example, a handle size of 10 gives a box 60 wide
        // centred on each handle point.
        float offset = controller.getHandleSize() * 3;
        for (int i = 0; i < handles.length; ++i) {
            if (isInHandle(x, y, handles[i], offset)) {
                return i;
            }
        }
        // The rotate handle is checked after the resize handles, so a resize handle wins where
        // they overlap; a hit on it returns handles.length.
        PointF pt = controller.getRotateHandle();
        if (pt != null && isInHandle(x, y, pt, offset)) {
            return handles.length;
        }
        return -1;
    }

    private boolean isInHandle(float x, float y, PointF anchor,
                               float offset) {
        // A zero-size rectangle at the anchor, grown by offset on every side.
        hitRect.set(anchor.x, anchor.y, anchor.x, anchor.y);
        hitRect.inset(-offset, -offset);
        return hitRect.contains(x, y);
    }

    private SelectionInfo hitTestSelection(float x, float y) {
        RectF rect = new RectF();
        // hitTest fills rect; the tap is then mapped to its page item and converted into page
        // coordinates for the selection.
        boolean isHitTest = renderView.getReadMgrExpand().getPageLocator().hitTest(x, y, rect);
        if (isHitTest) {
            PageItem textSpan = renderView.getReadMgrExpand().getPageLocator().getPageAt(x, y);
            if (textSpan == null) {
                return null;
            } else {
                float[] pts = renderView.getReadMgrExpand().getPageLocator()
                        .toPagePoint(textSpan, x, y);
                SelectionInfo sel =
                        new SelectionInfo(textSpan, pts, rect);
                return sel;
            }
        } else {
            return null;
        }
    }

    /**
     * The z part of the 2D cross product, truncated to int: (1,0)x(0,1) gives 1. Any magnitude
     * below 1 becomes 0, which angleBetween treats as the non-negative case.
     */
    private int crossSign(double x1, double y1, double x2, double y2) {
        return (int)(x1 * y2 - y1 * x2);
    }

    /**
     * 计算两点相对于图片中心的夹角（角度），正负表示旋转方向
     */
    private double angleBetween(float x1, float y1, float x2, float y2) {
        // Takes the vectors from each point to the frame centre, gets the angle from their dot
        // product, and clamps cos to [-1,1] so that rounding cannot push acos out of its domain.
        // Example: with the centre at (0,0), p1 at (10,0) and p2 at (0,10), the dot product is 0,
        // giving 90 degrees. The cross of (-10,0) and (0,10) is -100, which is negative, so +90 is
        // returned.
        RectF rc = controller.getFrame();
        float cx = rc.centerX();
        float cy = rc.centerY();
        float vx1 = cx - x1;
        float vy1 = cy - y1;
        float vx2 = cx - x2;
        float vy2 = cy - y2;
        double dot = (vx1 * vx2 + vy1 * vy2);
        double a = Math.sqrt(vx1 * vx1 + vy1 * vy1);
        double b = Math.sqrt(vx2 * vx2 + vy2 * vy2);
        double cos = dot / (a * b);
        if (cos > 1) {
            cos = 1;
        } else if (cos<-1) {
            cos = -1;
        }
        double rad = Math.acos(cos);
        float crossx1 = cx - x1;
        float crossy1 = cy - y1;
        float crossx2 = x2 - cx;
        float crossy2 = y2 - cy;
        int sign = crossSign(crossx1, crossy1, crossx2, crossy2);
        if (sign < 0) {
            return Math.toDegrees(rad);
        } else {
            return -Math.toDegrees(rad);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e1) {
        controller.reset();
        return super.onDoubleTap(e1);
    }

    @Override
    public boolean onDown(MotionEvent e1) {
        // A down event with more than one pointer goes straight to the default handling.
        if (e1.getPointerCount() > 1) {
            return super.onDown(e1);
        }
        float x = e1.getX();
        float y = e1.getY();
        pressedIndex = hitTestHandle(x, y);
        if (pressedIndex >= 0) {
            // An index past the last resize handle can only be the rotate handle.
            if (pressedIndex >= controller.getHandlePoints().length) {
                PermissionManager.getInstance().recordUsage(169);
                controller.startRotate(true, x, y);
            } else {
                PermissionManager.getInstance().recordUsage(171);
                controller.startResize(true, pressedIndex);
            }
            return true;
        }
        RectF frame = controller.getFrame();
        if (frame != null && frame.contains(x, y)) {
            PermissionManager.getInstance().recordUsage(170);
            controller.startMove(true);
            return true;
        } else {
            // A touch outside every handle and outside the frame clears any edit state before the
            // default handling runs.
            controller.reset();
            return super.onDown(e1);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // A fling is consumed only while an edit is in progress.
        return controller.isEditing();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Routes confirmed single taps through the same selection path.
        return onSingleTapUp(e);
    }

    @Override
    public boolean onScale(PinchZoomGestureInfo pinchZoomGestureInfo) {
        controller.reset();
        return super.onScale(pinchZoomGestureInfo);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
            controller.reset();
            return super.onScroll(e1, e2, distanceX, distanceY);
        } else {
            if (controller.isRotating()) {
                // The angle is measured from the gesture's first down point to the current point,
                // so it is the total rotation since the drag began, truncated to whole degrees.
                double degree = angleBetween(e1.getX(), e1.getY(), e2.getX(),
                        e2.getY());
                controller.rotate((int)degree, e2.getX(), e2.getY());
            } else if (controller.isMoving()) {
                controller.move(distanceX, distanceY);
            } else if (controller.isResizing()) {
                // Resize needs the handle captured in onDown; the index is cleared in onUp.
                if (pressedIndex >= 0) {
                    controller.resize(pressedIndex, distanceX, distanceY);
                }
            }
            return controller.isEditing();
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        SelectionInfo slctInfo = hitTestSelection(e.getX(),
                e.getY());
        // A null selection is passed when the tap misses every page.
        controller.select(slctInfo);
        return true;
    }

    @Override
    public boolean onUp(MotionEvent e) {
        pressedIndex = -1;
        // The non-short-circuit | makes sure finish() always runs, even when isEditing is already
        // true.
        return controller.isEditing() | controller.finish();
    }
}
