package cn.norvavio.pdf.share.storage.path;

import java.io.File;

import cn.norvavio.base.AppContext;

/**
 * Where the fonts the app installs are kept: the "fonts" folder of its private files.
 */
public final class FontPaths {
    private static final FontPaths INSTANCE = new FontPaths();

    /** A font folder. */
    public static final class FontConfig {
        private final String path;

        FontConfig(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private FontPaths() {
    }

    public static FontPaths getInstance() {
        return INSTANCE;
    }

    public FontConfig getFontConfig() {
        return new FontConfig(new File(AppContext.getContext2().getFilesDir(), "fonts").getAbsolutePath());
    }
}
