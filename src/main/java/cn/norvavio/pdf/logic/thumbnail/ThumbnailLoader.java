package cn.norvavio.pdf.logic.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRenderParams;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.viewer.core.document.ViewerDocumentManager;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes page thumbnails of the open document for "pdf_thumbnail://<file>&isNightMode=..#<page>"
 * URIs on a worker thread and sets them on their image views; keeps the last ones made.
 */
public class ThumbnailLoader {
    private static final int WIDTH = 240;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache = new LruCache<>(48);
    private ExecutorService worker;
    private PDFDocument document;

    public void init(Context context) {
        document = ViewerDocumentManager.getInstance().getDocument();
        if (document != null) {
            document.retain();
        }
        worker = Executors.newSingleThreadExecutor();
    }

    public File getFile() {
        return document == null ? null : document.getFile();
    }

    public int getPageCount() {
        return document == null ? 0 : document.getPageCount();
    }

    public void load(ImageView view, String uri, ImageLoader.Listener listener) {
        int hash = uri.lastIndexOf('#');
        int page = hash < 0 ? 0 : Integer.parseInt(uri.substring(hash + 1));
        boolean night = uri.contains("isNightMode=true");
        Bitmap cached = cache.get(uri);
        view.setTag(uri);
        if (cached != null) {
            show(view, uri, cached, listener);
            return;
        }
        if (worker == null || document == null) {
            return;
        }
        final PDFDocument doc = document;
        worker.execute(() -> {
            PDFPage pdfPage = doc.getPage(page);
            Bitmap bitmap = null;
            if (pdfPage != null) {
                int height = Math.max(1, Math.round(WIDTH * pdfPage.getHeight() / pdfPage.getWidth()));
                bitmap = Bitmap.createBitmap(WIDTH, height, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                Matrix matrix = new Matrix();
                matrix.setScale(WIDTH / pdfPage.getWidth(), height / pdfPage.getHeight());
                if (!pdfPage.render(PDFRenderParams.obtain(bitmap, matrix, null, night, false))) {
                    bitmap = null;
                } else {
                    cache.put(uri, bitmap);
                }
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> show(view, uri, result, listener));
        });
    }

    private void show(ImageView view, String uri, Bitmap bitmap, ImageLoader.Listener listener) {
        if (!uri.equals(view.getTag())) {
            return;
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (listener != null) {
            if (bitmap != null) {
                listener.onLoaded(view, bitmap);
            } else {
                listener.onFailed(view);
            }
        }
    }

    /** Drops the thumbnails made; they are made again when asked for. */
    public void release() {
        cache.evictAll();
    }

    public void dispose() {
        release();
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
        if (document != null) {
            document.release();
            document = null;
        }
    }
}
