package cn.norvavio.pdf.viewer.reader.render;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * The layers over the pages of one page view. addLayer makes the layer through the layer factory
 * the editor gave; the layers draw after the pages, in the order of LayerType.
 */
public class ReaderRender {
    private final View view;
    private final Map<LayerType, RenderLayerListener> layers = new EnumMap<>(LayerType.class);
    private LayerFactory factory;

    /** Makes the layer of a type for this page view, or null when there is none. */
    public interface LayerFactory {
        RenderLayerListener createLayer(LayerType type);
    }

    public ReaderRender(View view) {
        this.view = view;
    }

    public void setLayerFactory(LayerFactory factory) {
        this.factory = factory;
    }

    public RenderLayerListener getLayer(LayerType type) {
        return layers.get(type);
    }

    public RenderLayerListener getLayerListener(LayerType type) {
        return getLayer(type);
    }

    public RenderLayerListener addLayer(LayerType type) {
        RenderLayerListener layer = layers.get(type);
        if (layer == null && factory != null) {
            layer = factory.createLayer(type);
        }
        if (layer != null) {
            addLayer(type, layer);
        }
        return layer;
    }

    public void addLayer(LayerType type, RenderLayerListener layer) {
        RenderLayerListener old = layers.put(type, layer);
        if (old != layer) {
            if (old != null) {
                old.onLayerDetached();
            }
            layer.onLayerAttached();
        }
        view.invalidate();
    }

    public void removeLayer(LayerType type) {
        RenderLayerListener layer = layers.remove(type);
        if (layer != null) {
            layer.onLayerDetached();
            view.invalidate();
        }
    }

    public void draw(Canvas canvas, Rect visibleRect) {
        for (RenderLayerListener layer : layers.values()) {
            layer.onDraw(canvas, visibleRect);
            layer.drawOverlay(canvas, visibleRect);
        }
    }

    public void clear() {
        for (LayerType type : layers.keySet().toArray(new LayerType[0])) {
            removeLayer(type);
        }
    }
}
