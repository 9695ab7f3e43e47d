package cn.norvavio.pdf.viewer.reader.layer;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A layer drawn over the pages by an editing mode. drawOverlay/onDraw get the canvas of the page
 * view and the area in view pixels that is drawn.
 */
public interface RenderLayerListener {

    default void drawOverlay(Canvas canvas, Rect dirtyRect) {
    }

    default void onDraw(Canvas canvas, Rect visibleRect) {
    }

    default void onLayerAttached() {
    }

    default void onLayerDetached() {
    }
}
