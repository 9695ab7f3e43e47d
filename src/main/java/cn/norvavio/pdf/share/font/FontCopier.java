/*
 * Copies every file under the assets "font" folder into the directory from FontPaths' font config.
 * It creates that directory first and returns quietly if it cannot be made. Fonts already on disk
 * are left alone, so repeated calls only add missing ones, and a file that cannot be created is
 * logged and skipped.
 */
package cn.norvavio.pdf.share.font;

import android.app.Activity;

import cn.norvavio.base.util.FileUtils;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.storage.path.FontPaths;

import java.io.File;

public class FontCopier {
    public static void copyFontsFromAssets(Activity activity) throws Exception {
        // A null listing ends the call before any directory is made.
        String[] paths = activity.getAssets().list("font");
        if (paths == null) {
            return;
        }

        String fontDir = FontPaths.getInstance().getFontConfig().getPath();
        File parentDir = new File(fontDir);

        if (!parentDir.exists()) {
            boolean result = parentDir.mkdirs();
            if (!result) {
                return;
            }
        }

        for (String filename : paths) {
            File outF = new File(fontDir + File.separator + filename);
            if (!outF.exists()) {
                if (outF.createNewFile()) {
                    FileUtils.copyStream(outF, activity.getAssets().open("font" + File.separator + filename));
                } else {
                    LogUtils.error(FontCopier.class.getSimpleName(), "copyAssetsFont: create font file fail.");
                }
            }
        }
    }
}
