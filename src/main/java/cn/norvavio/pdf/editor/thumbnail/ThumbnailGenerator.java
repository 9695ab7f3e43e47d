/*
 * Renders the page numbered 1 of an open PDF document into a small bitmap and saves it to a cache
 * path derived from the source path. The outcome is reported through a ThumbnailCallback. generate
 * checks its input, holds a reference on the document and moves the work to a background thread.
 * There the page is scaled to cover a 35 by 47 dp target, drawn on white and written to disk.
 * filePath and the scale fields are instance state written by every request, so one instance
 * serves one request at a time.
 */
package cn.norvavio.pdf.editor.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRenderParams;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.share.util.CachePathUtils;
import cn.norvavio.pdf.share.util.DensityUtils;

public class ThumbnailGenerator {
    protected String cacheDir = CachePathUtils.getCacheDir();
    private String filePath;
    private float scale;
    private float offsetX;
    private float offsetY;

    private int height;
    private int width;

    /**
     * Cover fit: the larger ratio wins, so the page fills the whole bitmap and crops the other
     * side. Example: a 600 by 800 page into 35 by 47 px gives wScale 0.0583 and hScale 0.05875.
     * Scale is then 0.05875, and the page width overflows to about 35.25 px.
     */
    private void computeScale(PDFPage pdfPage, int dstWidth, int dstHeight) {
        float bmpWidth = pdfPage.getWidth();
        float bmpHeight = pdfPage.getHeight();
        float wScale = dstWidth / bmpWidth;
        float hScale = dstHeight / bmpHeight;
        scale = hScale < wScale ? wScale : hScale;
        float pageOffsetX = 0, pageOffsetY = 0;
        offsetX = pageOffsetX;
        offsetY = pageOffsetY;
        width = dstWidth;
        height = dstHeight;
    }

    private Bitmap renderBitmap(PDFPage pdfPage, int width, int height) {
        computeScale(pdfPage, width, height);
        // RGB_565 has no alpha channel, so the bitmap is filled with white before rendering. Areas
        // the page leaves untouched stay white.
        final Bitmap cacheBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
        if (cacheBitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // The scale maps page units to bitmap pixels. A translation is added only when an offset
        // is non-zero.
        matrix.setScale(scale, scale);
        if (!(offsetX == 0 && offsetY == 0)) {
            matrix.postTranslate(offsetX, offsetY);
        }
        cacheBitmap.eraseColor(Color.WHITE);
        Matrix pixelMatrix = new Matrix(matrix);
        pdfPage.render(PDFRenderParams.obtain(cacheBitmap, pixelMatrix, null, false, false));
        return cacheBitmap;
    }

    private void generateFirstPage(ThumbnailCallback callback, PDFDocument document) {
        // The 35 by 47 dp target is converted to pixels for the current screen density.
        generatePage(callback, document, DensityUtils.dp2px(AppContext.getContext(), 35), DensityUtils.dp2px(AppContext.getContext(), 47));
    }

    private void generatePage(ThumbnailCallback callback, PDFDocument document, int width, int height) {
        // Each failure path reports false once and stops. An empty document, a missing page or a
        // failed bitmap never reaches the save step.
        if (document.getPageCount() < 1) {
            notifyResult(callback, false);
            return;
        }
        PDFPage pdfPage = document.getPage(1);
        if (pdfPage == null) {
            notifyResult(callback, false);
            return;
        }
        Bitmap cacheBitmap = renderBitmap(pdfPage, width, height);
        if (cacheBitmap == null) {
            notifyResult(callback, false);
            return;
        }
        boolean success = BitmapUtils.saveBitmap(cacheBitmap, filePath);
        // The bitmap is recycled right after saving, whether saving worked or not.
        cacheBitmap.recycle();
        notifyResult(callback, success);
    }

    private void notifyResult(ThumbnailCallback callback, boolean success) {
        // A null callback is allowed. The result is then simply dropped.
        if (callback == null) {
            return;
        }
        callback.onResult(success);
    }

    public void generate(ThumbnailCallback callback, PDFDocument pdfDocument, String src) {
        // An empty source path or a null document fails at once on the caller's thread, without
        // using the background executor.
        if (TextUtils.isEmpty(src) || pdfDocument == null) {
            notifyResult(callback, false);
            return;
        }
        filePath = CachePathUtils.getThumbnailPath(src);
        // Held until the thumbnail is made, as the reader may close the document in the meantime.
        pdfDocument.retain();
        // release runs on the same background task right after generation, balancing the retain
        // above.
        BackgroundExecutor.execute(() -> {
            generateFirstPage(callback, pdfDocument);
            pdfDocument.release();
        });
    }
}
