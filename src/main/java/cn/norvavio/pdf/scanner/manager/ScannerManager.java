package cn.norvavio.pdf.scanner.manager;

import android.content.Context;

import java.io.File;

import cn.norvavio.pdf.scanner.task.TaskExecutor;

/**
 * Entry of the scanner module, started by the application: keeps the application context and
 * prepares the folder where scanned pictures are written.
 */
public final class ScannerManager {

    private static final ScannerManager INSTANCE = new ScannerManager();

    private Context context;

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        final File dir = getScanDir();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dir.mkdirs();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    /**
     * Folder of the scan session's pictures (camera shots and their edited copies).
     */
    public File getScanDir() {
        return new File(context.getFilesDir(), "scan");
    }
}
