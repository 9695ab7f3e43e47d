package cn.norvavio.pdf.share.external;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the shared external storage (outside the app's own folders).
 */
public class ExternalStorage {

    public static boolean isExternalFile(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return file != null && file.getAbsolutePath().startsWith(root + File.separator);
    }

    /** Null when the file cannot be written. */
    public static OutputStream openOutputStream(String path) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            return new FileOutputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the file into the stream and closes it. */
    public static boolean writeFile(OutputStream out, File src) {
        if (out == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream target = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                target.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
