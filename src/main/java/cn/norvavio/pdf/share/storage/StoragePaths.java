package cn.norvavio.pdf.share.storage;

import java.io.File;

import cn.norvavio.base.AppContext;

/**
 * The app's working folders.
 */
public final class StoragePaths {
    /**
     * Scratch files (new documents before they are saved, copies of picked files).
     */
    public static final String TEMP_DIR = new File(AppContext.getContext2().getCacheDir(), "temp").getPath();

    private StoragePaths() {
    }
}
