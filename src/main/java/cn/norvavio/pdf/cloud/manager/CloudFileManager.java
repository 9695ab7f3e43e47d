package cn.norvavio.pdf.cloud.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * The cloud documents being downloaded, by local path; remove stops a download nobody waits for.
 */
public final class CloudFileManager {
    private static final CloudFileManager INSTANCE = new CloudFileManager();
    private final Map<String, Future<?>> downloads = new ConcurrentHashMap<>();

    private CloudFileManager() {
    }

    public static CloudFileManager getInstance() {
        return INSTANCE;
    }

    public void add(String path, Future<?> download) {
        downloads.put(path, download);
    }

    public void finished(String path) {
        downloads.remove(path);
    }

    public void remove(String path) {
        Future<?> download = downloads.remove(path);
        if (download != null) {
            download.cancel(true);
        }
    }
}
