package cn.norvavio.pdf.editor.shell.fill.sign.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.editor.shell.fill.sign.data.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's signature, kept as a picture in the app's files so it is there the next time, and
 * scaled copies of it for drawing.
 */
public class SignManager {
    private static final String SIGN_FILE = "sign/signature.png";

    private final BitmapCache cache = new BitmapCache();
    private Bitmap sign;

    private File file() {
        Context context = AppContext.getContext();
        return new File(context.getFilesDir(), SIGN_FILE);
    }

    public synchronized boolean hasSign() {
        return getSign() != null;
    }

    /** The signature picture, or null when the user has none. */
    public synchronized Bitmap getSign() {
        if (sign == null && file().isFile()) {
            sign = BitmapFactory.decodeFile(file().getPath());
        }
        return sign;
    }

    /** Keeps the picture as the signature; false when it cannot be stored. */
    public synchronized boolean saveSign(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File file = file();
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        sign = bitmap;
        cache.clear();
        return true;
    }

    /** The signature at about the size, from the cache when a copy near that size is there. */
    public synchronized Bitmap getScaled(int width, int height) {
        Bitmap source = getSign();
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        String key = cache.getCacheKey("sign", width, height);
        Bitmap scaled = cache.get(key);
        if (scaled == null) {
            scaled = Bitmap.createScaledBitmap(source, width, height, true);
            cache.put(key, scaled);
        }
        return scaled;
    }

    public synchronized void clear() {
        sign = null;
        cache.clear();
        file().delete();
    }
}
