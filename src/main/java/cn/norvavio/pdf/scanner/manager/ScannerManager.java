package cn.norvavio.pdf.scanner.manager;

import android.content.Context;

import cn.norvavio.pdf.scanner.task.TaskExecutor;

import java.io.File;

/**
 * The scanner's start-up: keeps the application context and prepares the scanner's working
 * folder, emptied of the pictures a previous run left behind.
 */
public final class ScannerManager {

    private static final ScannerManager instance = new ScannerManager();

    private Context context;

    private ScannerManager() {
    }

    public static ScannerManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        final File workDir = new File(this.context.getCacheDir(), "scanner");
        TaskExecutor.execute(() -> {
            File[] leftovers = workDir.listFiles();
            if (leftovers != null) {
                for (File file : leftovers) {
                    file.delete();
                }
            }
            workDir.mkdirs();
        });
    }
}
