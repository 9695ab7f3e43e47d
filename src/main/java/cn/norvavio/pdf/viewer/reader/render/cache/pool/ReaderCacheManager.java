package cn.norvavio.pdf.viewer.reader.render.cache.pool;

import android.graphics.Bitmap;
import android.util.LruCache;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

/**
 * The page view's pool of rendered page bitmaps, keyed by document, page, width and theme; an
 * eighth of the heap at most.
 */
public class ReaderCacheManager {
    private static final LruCache<String, Bitmap> POOL =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static Bitmap get(String key) {
        return POOL.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        POOL.put(key, bitmap);
    }

    /** Drops the bitmaps of one document. */
    public static void release(PDFDocument document) {
        if (document == null) {
            return;
        }
        String prefix = document.getCacheId();
        for (String key : POOL.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                POOL.remove(key);
            }
        }
    }

    public static void clear() {
        POOL.evictAll();
    }
}
