package cn.norvavio.pdf.viewer.manager;

import android.view.ViewGroup;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layer.LayerType;
import cn.norvavio.pdf.viewer.reader.layer.RenderLayerListener;

/**
 * What a reader screen offers its parts: the container of the reading mode's overlay, the page view
 * and the page view's layers.
 */
public interface ReaderHost {
    ViewGroup getContainer();

    PDFRenderView_Logic getLogic();

    PDFRenderView getRenderView();

    PDFRenderView getReaderView();

    RenderLayerListener getLayerListener(LayerType type);

    /** The editing panels shown over the pages. */
    default PanelManager getPanelManager() {
        return PanelManager.getInstance();
    }
}
