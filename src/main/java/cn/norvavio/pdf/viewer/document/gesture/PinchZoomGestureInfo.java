package cn.norvavio.pdf.viewer.document.gesture;

/**
 * One step of a two-finger zoom: the change of scale and the point it happens about.
 */
public class PinchZoomGestureInfo {
    public final float scaleFactor;
    public final float focusX;
    public final float focusY;

    public PinchZoomGestureInfo(float scaleFactor, float focusX, float focusY) {
        this.scaleFactor = scaleFactor;
        this.focusX = focusX;
        this.focusY = focusY;
    }
}
