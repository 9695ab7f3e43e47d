package cn.norvavio.pdf.viewer.document.cache;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.manager.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.render.cache.pool.ReaderCacheManager;

/**
 * The rendered pages kept for the page view: clear() drops them so pages are drawn anew.
 */
public class PageCacheManager {
    private static final PageCacheManager INSTANCE = new PageCacheManager();

    public static PageCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        ReaderCacheManager.release(document);
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        if (view != null) {
            view.invalidate();
        }
    }
}
