// Stands in for the PDF engine's page cache: rendered page images kept by the engine, dropped on clear.
package cn.norvavio.moffice.pdf.core.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class CoreCache {
    // Rendered page images by key; a quarter of the heap at most, counted in bytes.
    private static final LruCache<String, Bitmap> BITMAPS =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private CoreCache() {
    }

    public static Bitmap get(String key) {
        return BITMAPS.get(key);
    }

    public static void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            BITMAPS.put(key, bitmap);
        }
    }

    /**
     * Drops every image whose key starts with the prefix, e.g. all pages of one document.
     */
    public static void remove(String prefix) {
        for (String key : BITMAPS.snapshot().keySet()) {
            if (key.startsWith(prefix)) {
                BITMAPS.remove(key);
            }
        }
    }

    public static void clear() {
        BITMAPS.evictAll();
    }
}
