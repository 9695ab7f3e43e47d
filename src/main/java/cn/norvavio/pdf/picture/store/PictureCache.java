package cn.norvavio.pdf.picture.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoded pictures kept in memory by path, scaled down to the size asked for.
 */
public final class PictureCache {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private PictureCache() {
    }

    /**
     * The picture at path, decoded at most about maxSize pixels on its longer side; null when it
     * cannot be read.
     */
    public static Bitmap get(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        String key = path + "@" + maxSize;
        Bitmap bitmap = CACHE.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        bitmap = decode(path, options);
        if (bitmap != null) {
            CACHE.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The picture at path decoded with options (null: full size).
     */
    public static Bitmap decode(String path, BitmapFactory.Options options) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static void remove(String path) {
        if (path == null) {
            return;
        }
        for (String key : CACHE.snapshot().keySet()) {
            if (key.startsWith(path + "@")) {
                CACHE.remove(key);
            }
        }
    }
}
