/*
 * Provides one FileListCache of font package responses, backed by a fixed file under the app's
 * files directory.
 */
package cn.norvavio.pdf.pay.utils;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.pay.model.PackageListResponse;
import cn.norvavio.pdf.share.util.FileListCache;

import java.io.File;

public class FontPackageCache extends FileListCache<PackageListResponse> {
    private static FontPackageCache instance;

    private FontPackageCache(String fileName, int persistDelayMs) {
        super(fileName, persistDelayMs);
    }

    /**
     * Creates the instance on first call and reuses it afterwards.
     */
    public static FontPackageCache getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    private static FontPackageCache createInstance() {
        String baseName = AppContext.getContext2().getFilesDir().getAbsolutePath();
        // E.g. files dir "/data/x/files" gives "/data/x/files/.font_pkg/font.data".
        String fileName = baseName + "/.font_pkg/" + "font.data";
        // Creates the parent folder first so the cache can write its file there.
        new File(fileName).getParentFile().mkdirs();
        // The 5 is passed as the persist delay in milliseconds.
        return new FontPackageCache(fileName, 5);
    }
}
