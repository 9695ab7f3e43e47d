package cn.norvavio.pdf.share.external;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.norvavio.pdf.document.detect.SafFileRecord;
import cn.norvavio.pdf.document.detect.SafFileRecordFinder;

/**
 * Documents in other apps' storage (Android/data), which the app reaches only through a folder
 * permission the user grants (SAF).
 */
public final class ExternalSecApi {
    /** Granted trees that hold Android/data: the storage root, Android, or Android/data itself. */
    private static final List<String> DATA_TREES =
            Arrays.asList("/tree/primary:", "/tree/primary:Android", "/tree/primary:Android/data");

    private ExternalSecApi() {
    }

    public static boolean isExternal(File file) {
        String data = new File(Environment.getExternalStorageDirectory(), "Android/data").getPath();
        return file.getAbsolutePath().startsWith(data);
    }

    /**
     * The folder permission the user granted, or null.
     */
    public static Uri getPermissionUri(Context context) {
        List<UriPermission> permissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission p : permissions) {
            if (p.isReadPermission() && DATA_TREES.contains(p.getUri().getPath())) {
                return p.getUri();
            }
        }
        return null;
    }

    /**
     * The document URI a local copy came from, or "".
     */
    public static String getDocumentUri(Context context, String path) {
        SafFileRecord record = SafFileRecordFinder.find(path);
        return record == null || record.getUri() == null ? "" : record.getUri();
    }
}
