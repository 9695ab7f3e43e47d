package cn.norvavio.pdf.share.external;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;

import cn.norvavio.base.AppContext;

/**
 * Files on a removable storage volume (an SD card): the app may write them only through a
 * document tree the user granted (the storage access framework).
 */
public final class ExternalFileHelper {
    private static final String STORAGE_ROOT = "/storage/";

    private ExternalFileHelper() {
    }

    /** A file on a volume other than the primary shared storage. */
    public static boolean isExternalFile(File file) {
        return file != null && isExternalFile(file.getAbsolutePath());
    }

    public static boolean isExternalFile(String path) {
        if (path == null || !path.startsWith(STORAGE_ROOT)) return false;
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        return !path.startsWith(primary) && !path.startsWith(STORAGE_ROOT + "emulated/") && volumeId(path) != null;
    }

    /** "1234-ABCD" of "/storage/1234-ABCD/Docs/a.pdf". */
    private static String volumeId(String path) {
        int end = path.indexOf('/', STORAGE_ROOT.length());
        String id = end < 0 ? path.substring(STORAGE_ROOT.length()) : path.substring(STORAGE_ROOT.length(), end);
        return id.isEmpty() ? null : id;
    }

    /** Whether the user granted write access to a document tree that holds the path. */
    public static boolean hasDocumentPermission(Context context, String path) {
        String volume = path == null ? null : volumeId(path);
        if (volume == null) return false;
        String relative = path.length() > STORAGE_ROOT.length() + volume.length()
                ? path.substring(STORAGE_ROOT.length() + volume.length() + 1) : "";
        ContentResolver resolver = context.getContentResolver();
        for (UriPermission permission : resolver.getPersistedUriPermissions()) {
            if (!permission.isWritePermission()) continue;
            Uri tree = permission.getUri();
            String treeId;
            try {
                treeId = DocumentsContract.getTreeDocumentId(tree);
            } catch (IllegalArgumentException e) {
                continue;
            }
            int colon = treeId.indexOf(':');
            if (colon < 0 || !treeId.substring(0, colon).equals(volume)) continue;
            String treePath = treeId.substring(colon + 1);
            if (treePath.isEmpty() || relative.equals(treePath) || relative.startsWith(treePath + "/")) return true;
        }
        return false;
    }

    /** An external file the app has no granted tree for. */
    public static boolean needsPermission(File file) {
        return isExternalFile(file) && !hasDocumentPermission(AppContext.getContext2(), file.getAbsolutePath());
    }

    /** The document the activity was started with, when it came as a content URI (already readable). */
    public static Uri getPendingUri(Activity activity) {
        Uri data = activity == null || activity.getIntent() == null ? null : activity.getIntent().getData();
        return data != null && ContentResolver.SCHEME_CONTENT.equals(data.getScheme()) ? data : null;
    }
}
