package cn.norvavio.pdf.viewer.saveas.preview.pdf.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRenderParams;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

/** The preview of the document to be saved: its first page at a width. */
public class PdfPreviewHelper {

    /** Null when there is no page to show. */
    public Bitmap renderFirstPage(int width) {
        PDFDocument document = ViewerDocumentManager.getInstance().getDocument();
        PDFPage page = document == null ? null : document.getPage(1);
        if (page == null) {
            return null;
        }
        int height = Math.max(1, Math.round(width * page.getHeight() / page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.setScale(width / page.getWidth(), height / page.getHeight());
        return page.render(PDFRenderParams.obtain(bitmap, matrix, null, false, true)) ? bitmap : null;
    }
}
