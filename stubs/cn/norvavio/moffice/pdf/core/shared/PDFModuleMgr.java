// Stands in for the PDF engine's module manager (native core start-up); sets up Apache PDFBox instead.
package cn.norvavio.moffice.pdf.core.shared;

import java.io.File;

public class PDFModuleMgr {
    private static volatile boolean initialized;

    /**
     * Runs once per process. PDFBox keeps its font cache under the user's home by default; it is
     * moved to the temp folder, which is writable on every host.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        synchronized (PDFModuleMgr.class) {
            if (initialized) {
                return;
            }
            File cacheDir = new File(System.getProperty("java.io.tmpdir"), "pdfbox");
            cacheDir.mkdirs();
            if (System.getProperty("pdfbox.fontcache") == null) {
                System.setProperty("pdfbox.fontcache", cacheDir.getAbsolutePath());
            }
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
