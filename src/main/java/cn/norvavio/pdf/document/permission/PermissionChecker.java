package cn.norvavio.pdf.document.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContext;

/**
 * Whether the app may read the documents in the shared storage.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasStoragePermission() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                return true;
            }
        } catch (RuntimeException noSharedVolume) {
            // no shared storage volume to tell about: the runtime permission below decides
        }
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        return ContextCompat.checkSelfPermission(AppContext.getContext2(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
