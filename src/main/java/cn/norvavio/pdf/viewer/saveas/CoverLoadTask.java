package cn.norvavio.pdf.viewer.saveas;

import android.os.Handler;
import android.os.Looper;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;
import cn.norvavio.pdf.viewer.saveas.cover.CoverItem;
import cn.norvavio.pdf.viewer.saveas.cover.CoverLink;

/**
 * Adds the trial cover page (its text, with the links) at the end of the document to be saved.
 */
public class CoverLoadTask {
    private CoverLoadListener listener;

    public interface CoverLoadListener {
        void onSuccess();

        void onFailed();
    }

    public void setListener(CoverLoadListener listener) {
        this.listener = listener;
    }

    public void execute(CoverItem item, CoverLink link) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        new Thread(() -> {
            boolean done = document != null && document.addCoverPage(item.text, item.size * 2, link.url, link.memberUrl);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener == null) {
                    return;
                }
                if (done) {
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            });
        }, "pdf-cover").start();
    }
}
