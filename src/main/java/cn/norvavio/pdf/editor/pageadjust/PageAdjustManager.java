/*
 * A lazily created singleton that owns a PageAdjustHelper for the page-adjust screens. dispose
 * destroys the helper, disposes ThumbnailManager and clears the singleton, so the next getInstance
 * builds a fresh manager and a new helper.
 */
package cn.norvavio.pdf.editor.pageadjust;

import cn.norvavio.base.log.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.pageadjust.thumbnail.ThumbnailManager;
import cn.norvavio.pdf.editor.shell.pageadjust.adjust.PageAdjustHelper;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

public class PageAdjustManager {
    private static volatile PageAdjustManager instance;

    private PageAdjustHelper helper = null;
    /**
     * Makes dispose run only once per instance; after it runs, getHelper warns.
     */
    private volatile boolean disposed = false;

    private PageAdjustManager() {
        helper = new PageAdjustHelper();
    }

    public static PageAdjustManager getInstance() {
        if (instance == null) {
            synchronized (PageAdjustManager.class) {
                if (instance == null) {
                    instance = new PageAdjustManager();
                }
            }
        }

        return instance;
    }

    public void dispose() {
        if(disposed) {
            return;
        }
        disposed = true;
        ThumbnailManager.getInstance().dispose();
        if (helper != null) {
            helper.destroy();
            helper = null;
        }
        instance = null;

    }

    public PageAdjustHelper getHelper() {
        // After dispose this logs a warning and returns null, because dispose cleared the helper.
        if(disposed) {
            Logger.warn("PageAdjustManager already dispose");
        }
        return helper;
    }

    public PDFDocument getDocument() {
        return ViewerDocumentManager.getInstance().getDocument();
    }
}
