package cn.norvavio.pdf.editor.controller;

import cn.norvavio.pdf.editor.module.text.edit.TextEditLayer;
import cn.norvavio.pdf.editor.fillsign.EditorOverlay;
import cn.norvavio.pdf.editor.shell.fill.sign.view.SignViewAdapter;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;
import cn.norvavio.pdf.viewer.reader.render.ReaderRender;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes the editor's layers for the page view when an editing mode adds them. The text editor's
 * layer is made here; the editing modes register the makers of their own layers.
 */
public class EditorControllerFactory implements ReaderRender.LayerFactory {
    private final PDFRenderView view;
    private final Map<LayerType, LayerMaker> makers = new EnumMap<>(LayerType.class);

    /** Makes one kind of layer for a page view. */
    public interface LayerMaker {
        RenderLayerListener make(PDFRenderView view);
    }

    public EditorControllerFactory(PDFRenderView view) {
        this.view = view;
        makers.put(LayerType.TEXT_EDITOR, TextEditLayer::new);
        makers.put(LayerType.FILL_EDITOR, EditorOverlay::new);
        makers.put(LayerType.SIGNATURE_CONTROL, v -> new SignViewAdapter());
    }

    public void register(LayerType type, LayerMaker maker) {
        makers.put(type, maker);
    }

    @Override
    public RenderLayerListener createLayer(LayerType type) {
        LayerMaker maker = makers.get(type);
        return maker == null ? null : maker.make(view);
    }
}
