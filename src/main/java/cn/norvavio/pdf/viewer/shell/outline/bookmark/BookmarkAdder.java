package cn.norvavio.pdf.viewer.shell.outline.bookmark;

import android.app.Activity;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.ToastUtils;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/** Adds a contents entry for the page being read ("Page 3"). */
public class BookmarkAdder {
    private final PDFDocument document;

    public BookmarkAdder(PDFDocument document) {
        this.document = document;
    }

    public void addBookmark(Activity activity) {
        if (document == null || ReaderManager.getInstance().getLogic() == null) {
            return;
        }
        int page = Math.max(1, ReaderManager.getInstance().getLogic().getReadMgr().getCurrentPage());
        document.addBookmark(activity.getString(R.string.pdf_bookmark_title, page), page);
        ToastUtils.show(activity, R.string.pdf_bookmark_added);
    }
}
