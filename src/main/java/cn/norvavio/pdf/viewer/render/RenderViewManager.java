package cn.norvavio.pdf.viewer.render;

import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * The page view of the reader, for the object editors.
 */
public class RenderViewManager {
    private static final RenderViewManager INSTANCE = new RenderViewManager();

    public static RenderViewManager getInstance() {
        return INSTANCE;
    }

    public PDFRenderView getRenderView() {
        return ReaderManager.getInstance().getRenderView();
    }
}
