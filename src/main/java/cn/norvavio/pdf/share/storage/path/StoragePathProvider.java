package cn.norvavio.pdf.share.storage.path;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.base.AppContext;

/**
 * The device's storage roots: the primary storage and each mounted SD card or USB volume.
 */
public final class StoragePathProvider {
    private static final StoragePathProvider INSTANCE = new StoragePathProvider();

    private StoragePathProvider() {
    }

    public static StoragePathProvider getInstance() {
        return INSTANCE;
    }

    public List<String> getStoragePaths() {
        List<String> paths = new ArrayList<>();
        StorageManager manager = (StorageManager) AppContext.getContext2().getSystemService(Context.STORAGE_SERVICE);
        if (manager != null) {
            for (StorageVolume volume : manager.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState()) && !paths.contains(dir.getPath())) {
                    paths.add(dir.getPath());
                }
            }
        }
        String primary = Environment.getExternalStorageDirectory().getPath();
        if (!paths.contains(primary)) {
            paths.add(0, primary);
        }
        return paths;
    }
}
