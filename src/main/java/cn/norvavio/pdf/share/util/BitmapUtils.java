package cn.norvavio.pdf.share.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmaps to files.
 */
public final class BitmapUtils {
    private static final int QUALITY = 90;

    private BitmapUtils() {
    }

    /** Writes the bitmap as PNG (for a .png path) or JPEG; true when written. The folder is made. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return false;
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        Bitmap.CompressFormat format = path.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, QUALITY, out);
        } catch (IOException e) {
            return false;
        }
    }
}
