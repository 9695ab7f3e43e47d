/*
 * Snaps a drawing item that is being dragged or resized to the edges and centers of other items
 * inside the draw window's viewport. snapMove tests left, right and center X plus top, bottom and
 * center Y relations against each target, shifts the item by the closest offset under
 * snapThreshold and returns the coordinates it snapped to; snapResize does the same for one
 * vertical edge. The touch position at the first snap is kept in anchorX/anchorY across calls.
 * While the finger stays within releaseThreshold of it the checks keep running; beyond that they
 * are skipped, the item is offset by the finger's travel and the anchor clears.
 */
package cn.norvavio.pdf.editor.snap;

import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.pdf.share.DisplayHelper;
import cn.norvavio.pdf.viewer.drawing.DrawingItem;
import cn.norvavio.pdf.viewer.reader.controller.drawwindow.DrawWindowManager;

import java.util.List;

public class SnapHelper {
    /**
     * Distance within which an edge or center counts as aligned: 4 times the display density, e.g.
     * 8 at density 2.
     */
    private final float snapThreshold;
    /**
     * How far the finger must move from the anchor to break a snap: 8 times the density, twice
     * snapThreshold, e.g. 16 at density 2.
     */
    private final float releaseThreshold;
    // 开始吸附时触摸点的坐标，-1 表示当前没有吸附
    private float anchorX;
    /**
     * Y counterpart of anchorX; only snapMove sets it, and reset clears both.
     */
    private float anchorY;

    public SnapHelper() {
        snapThreshold = DisplayHelper.getDensity() * 4;
        releaseThreshold = DisplayHelper.getDensity() * 8;
        anchorX = -1;
        anchorY = -1;
    }

    /**
     * 水平移动左边(1)或右边(2)的两个端点，并重新计算端点的 y 值
     */
    private void shiftEdge(DrawingItem itemData, int edge, float dx) {
        // The new y values are read through getTopY/getBottomY before either x is written, so both
        // see the item's corners as they were; edge values other than 1 or 2 change nothing.
        switch (edge) {
            case 1: {
                float left = itemData.topLeft.x + dx;
                float right = itemData.bottomLeft.x + dx;
                float topY = itemData.getTopY(left);
                float bottomY = itemData.getBottomY(right);
                itemData.topLeft.x = left;
                itemData.bottomLeft.x = right;
                itemData.topLeft.y = topY;
                itemData.bottomLeft.y = bottomY;
                break;
            }
            case 2: {
                float left = itemData.topRight.x + dx;
                float right = itemData.bottomRight.x + dx;
                float topY = itemData.getTopY(left);
                float bottomY = itemData.getBottomY(right);
                itemData.topRight.x = left;
                itemData.bottomRight.x = right;
                itemData.topRight.y = topY;
                itemData.bottomRight.y = bottomY;
                break;
            }
        }
    }

    /**
     * Each aligned* check needs the chosen target coordinate strictly inside the viewport on that
     * axis and within snapThreshold of the matching origin coordinate; e.g. with snapThreshold 8,
     * target centerY 203 against origin centerY 198 differs by 5 and matches.
     */
    private boolean alignedCenterY(RectF origin, RectF target, RectF viewPortRect) {
        float ty = target.centerY();
        return ty > viewPortRect.top && ty < viewPortRect.bottom && Math.abs(ty - origin.centerY()) < snapThreshold;
    }

    private boolean alignedCenterX(RectF origin, RectF target, RectF viewPortRect) {
        float tx = target.centerX();
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - origin.centerX()) < snapThreshold;
    }

    private boolean alignedBottom(RectF origin, RectF target, RectF viewPortRect) {
        float ty = target.bottom;
        return ty > viewPortRect.top && ty < viewPortRect.bottom && Math.abs(ty - origin.bottom) < snapThreshold;
    }

    /**
     * Compares target top with origin bottom, so a match lines the origin up just above the
     * target.
     */
    private boolean alignedTopToBottom(RectF origin, RectF target, RectF viewPortRect) {
        float ty = target.top;
        return ty > viewPortRect.top && ty < viewPortRect.bottom && Math.abs(ty - origin.bottom) < snapThreshold;
    }

    private boolean alignedLeft(RectF origin, RectF target, RectF viewPortRect) {
        float tx = target.left;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - origin.left) < snapThreshold;
    }

    /**
     * Target right against origin left: a match lines the origin up just to the right of the
     * target; aligndLeftToRight is the mirror of this.
     */
    private boolean aligndRightToLeft(RectF origin, RectF target, RectF viewPortRect) {
        float tx = target.right;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - origin.left) < snapThreshold;
    }

    private boolean aligndLeftToRight(RectF origin, RectF target, RectF viewPortRect) {
        float tx = target.left;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - origin.right) < snapThreshold;
    }

    private boolean alignedRight(RectF origin, RectF target, RectF viewPortRect) {
        float tx = target.right;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - origin.right) < snapThreshold;
    }

    /**
     * Target bottom against origin top: a match lines the origin up just below the target.
     */
    private boolean alignedBottomToTop(RectF origin, RectF target, RectF viewPortRect) {
        float ty = target.bottom;
        return ty > viewPortRect.top && ty < viewPortRect.bottom && Math.abs(ty - origin.top) < snapThreshold;
    }

    private boolean alignedTop(RectF origin, RectF target, RectF viewPortRect) {
        float ty = target.top;
        return ty > viewPortRect.top && ty < viewPortRect.bottom && Math.abs(ty - origin.top) < snapThreshold;
    }

    /**
     * Takes a single x, the dragged edge in snapResize, in place of an origin rectangle;
     * alignedLeftTo and alignedRightTo follow the same pattern.
     */
    private boolean alignedCenterXTo(float x, RectF target, RectF viewPortRect) {
        float tx = target.centerX();
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - x) < snapThreshold;
    }

    private boolean alignedLeftTo(float x, RectF target, RectF viewPortRect) {
        float tx = target.left;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - x) < snapThreshold;
    }

    private boolean alignedRightTo(float x, RectF target, RectF viewPortRect) {
        float tx = target.right;
        return tx > viewPortRect.left && tx < viewPortRect.right && Math.abs(tx - x) < snapThreshold;
    }

    /**
     * Returns {x, y}, the target coordinate each axis snapped to, or -1 for an axis with no snap;
     * the origin item is moved in place.
     */
    public float[] snapMove(List<DrawingItem> datas, DrawingItem origin, MotionEvent event) {
        RectF viewPort = DrawWindowManager.getInstance().getViewPort();

        float[] np = new float[]{-1, -1};
        // ax and ay are the anchor minus the current touch position, and 0 while not snapped; e.g.
        // anchorX 100 with touch x 110 gives ax -10.
        float ax = (anchorX < 0) ? 0 : anchorX - event.getX();
        float ay = (anchorY < 0) ? 0 : anchorY - event.getY();
        RectF originRect = origin.getBounds();

        // minW and minH hold the signed offset of the best match so far; Float.MAX_VALUE means
        // none yet, and candidates are compared by absolute value.
        float minW = Float.MAX_VALUE;
        float minH = Float.MAX_VALUE;

        for (DrawingItem item : datas) {
            RectF targetRect = item.getBounds();
            // Targets wholly outside the viewport, including ones that only touch its edge, are
            // skipped before any check.
            if (targetRect.left >= viewPort.right || targetRect.right <= viewPort.left ||
                    targetRect.top >= viewPort.bottom || targetRect.bottom <= viewPort.top) {
                continue;
            }

            // X checks run only while the finger is within releaseThreshold of the anchor; across
            // all visible targets the smallest absolute offset wins, and a later match replaces an
            // earlier one only if strictly closer.
            if (Math.abs(ax) < releaseThreshold) {
                if (alignedCenterX(originRect, targetRect, viewPort)) {
                    float left = targetRect.centerX() - originRect.centerX();
                    if (Math.abs(left) < Math.abs(minW)) {
                        np[0] = targetRect.centerX();
                        // The anchor is recorded on the first snap and kept on later ones, so ax
                        // keeps measuring from where the snap began.
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = left;
                    }
                }
                if (alignedLeft(originRect, targetRect, viewPort)) {
                    float left = targetRect.left - originRect.left;
                    if (Math.abs(left) < Math.abs(minW)) {
                        np[0] = targetRect.left;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = left;
                    }
                }
                if (aligndLeftToRight(originRect, targetRect, viewPort)) {
                    float left = targetRect.left - originRect.right;
                    if (Math.abs(left) < Math.abs(minW)) {
                        np[0] = targetRect.left;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = left;
                    }
                }
                if (aligndRightToLeft(originRect, targetRect, viewPort)) {
                    float right = targetRect.right - originRect.left;
                    if (Math.abs(right) < Math.abs(minW)) {
                        np[0] = targetRect.right;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = right;
                    }
                }
                if (alignedRight(originRect, targetRect, viewPort)) {
                    float right = targetRect.right - originRect.right;
                    if (Math.abs(right) < Math.abs(minW)) {
                        np[0] = targetRect.right;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = right;
                    }
                }
            }

            // Once any target yields a Y snap, the Y checks are skipped for the rest of the list,
            // so the first such target in list order decides, using its closest relation; X checks
            // still run for every target.
            if (np[1] >= 0 || Math.abs(ay) >= releaseThreshold) {
                continue;
            }

            if (alignedCenterY(originRect, targetRect, viewPort)) {
                float top = targetRect.centerY() - originRect.centerY();
                if (Math.abs(top) < Math.abs(minH)) {
                    np[1] = targetRect.centerY();
                    anchorY = anchorY > 0 ? anchorY : event.getY();
                    minH = top;
                }
            }
            if (alignedTop(originRect, targetRect, viewPort)) {
                float top = targetRect.top - originRect.top;
                if (Math.abs(top) < Math.abs(minH)) {
                    np[1] = targetRect.top;
                    anchorY = anchorY > 0 ? anchorY : event.getY();
                    minH = top;
                }
            }
            if (alignedTopToBottom(originRect, targetRect, viewPort)) {
                float top = targetRect.top - originRect.bottom;
                if (Math.abs(top) < Math.abs(minH)) {
                    np[1] = targetRect.top;
                    anchorY = anchorY > 0 ? anchorY : event.getY();
                    minH = top;
                }
            }
            if (alignedBottomToTop(originRect, targetRect, viewPort)) {
                float bottom = targetRect.bottom - originRect.top;
                if (Math.abs(bottom) < Math.abs(minH)) {
                    np[1] = targetRect.bottom;
                    anchorY = anchorY > 0 ? anchorY : event.getY();
                    minH = bottom;
                }
            }
            if (alignedBottom(originRect, targetRect, viewPort)) {
                float bottom = targetRect.bottom - originRect.bottom;
                if (Math.abs(bottom) < Math.abs(minH)) {
                    np[1] = targetRect.bottom;
                    anchorY = anchorY > 0 ? anchorY : event.getY();
                    minH = bottom;
                }
            }
        }

        // Applies the winning offset; e.g. origin left 50 and target left 53 give minW 3, moving
        // the item right by 3 so its left lands on 53.
        if (minW != Float.MAX_VALUE) {
            origin.offset(minW, 0);
        }
        if (minH != Float.MAX_VALUE) {
            origin.offset(0, minH);
        }

        // Once the finger is releaseThreshold or more from the anchor, the item is offset by the
        // finger's travel since the anchor; e.g. anchorX 100 and touch x 120 at threshold 16 give
        // ax -20 and move it by +20.
        if (anchorX >= 0 && Math.abs(ax) >= releaseThreshold) {
            origin.offset(-ax, 0);
        }
        if (anchorY >= 0 && Math.abs(ay) >= releaseThreshold) {
            origin.offset(0, -ay);
        }

        // An axis with no snap in this call clears its anchor, so after a break the next call
        // starts with ax 0; a held snap keeps its anchor.
        anchorX = np[0] < 0 ? -1 : anchorX;
        anchorY = np[1] < 0 ? -1 : anchorY;

        return np;
    }

    /**
     * Snaps the dragged left (i == 1) or right edge of an unlocked item along X only, using the
     * same anchor and release rules as snapMove, and returns {x, -1}; a locked item gets {-1, -1}
     * back, unchanged and with the anchor untouched.
     */
    public float[] snapResize(List<DrawingItem> datas, DrawingItem origin, int i, MotionEvent event) {
        float[] np = new float[]{-1, -1};
        if (origin.isLocked()) {
            return np;
        }

        RectF viewPort = DrawWindowManager.getInstance().getViewPort();

        RectF originRect = origin.getBounds();
        // Any i other than 1 measures from the right edge, though shiftEdge moves only edge 1 or
        // 2.
        float x = (i == 1) ? originRect.left : originRect.right;
        float ax = (anchorX < 0) ? 0 : anchorX - event.getX();
        float minW = Float.MAX_VALUE;

        for (DrawingItem item : datas) {
            RectF targetRect = item.getBounds();
            if (targetRect.left >= viewPort.right || targetRect.right <= viewPort.left ||
                    targetRect.top >= viewPort.bottom || targetRect.bottom <= viewPort.top) {
                continue;
            }
            if (Math.abs(ax) < releaseThreshold) {
                if (alignedCenterXTo(x, targetRect, viewPort)) {
                    float left = targetRect.centerX() - x;
                    if (Math.abs(left) < Math.abs(minW)) {
                        np[0] = targetRect.centerX();
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = left;
                    }
                }
                if (alignedLeftTo(x, targetRect, viewPort)) {
                    float left = targetRect.left - x;
                    if (Math.abs(left) < Math.abs(minW)) {
                        np[0] = targetRect.left;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = left;
                    }
                }
                if (alignedRightTo(x, targetRect, viewPort)) {
                    float right = targetRect.right - x;
                    if (Math.abs(right) < Math.abs(minW)) {
                        np[0] = targetRect.right;
                        anchorX = anchorX > 0 ? anchorX : event.getX();
                        minW = right;
                    }
                }
            }
        }

        if (minW != Float.MAX_VALUE) {
            // Moves only the dragged edge's two corners by the offset, so the item is resized
            // rather than moved.
            shiftEdge(origin, i, minW);
        }

        if (anchorX >= 0 && Math.abs(ax) >= releaseThreshold) {
            shiftEdge(origin, i, -ax);
        }

        anchorX = np[0] < 0 ? -1 : anchorX;
        return np;
    }

    /**
     * Clears both anchors so the next snapMove or snapResize starts unsnapped, with ax and ay at
     * 0.
     */
    public void reset() {
        anchorX = anchorY = -1;
    }
}
