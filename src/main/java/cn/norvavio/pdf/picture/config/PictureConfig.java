package cn.norvavio.pdf.picture.config;

import java.io.File;

import cn.norvavio.base.AppContext;

/**
 * Where the picture screens keep their working files.
 */
public final class PictureConfig {
    /**
     * Shots and picked copies of the scan in progress; deleted when the scan screen closes.
     */
    public static final String CACHE_DIR = new File(AppContext.getContext2().getCacheDir(), "picture").getPath();

    private PictureConfig() {
    }
}
