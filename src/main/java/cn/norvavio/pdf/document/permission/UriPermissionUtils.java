package cn.norvavio.pdf.document.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Process;

import java.io.File;

/**
 * Whether the app may write a document where it is: a file by the file system's permissions, a
 * content URI by the grant the app holds for it.
 */
public class UriPermissionUtils {

    public static boolean hasWritePermission(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath() == null ? "" : uri.getPath());
            return file.exists() ? file.canWrite() : file.getAbsoluteFile().getParentFile() != null
                    && file.getAbsoluteFile().getParentFile().canWrite();
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().equals(uri) && permission.isWritePermission()) {
                return true;
            }
        }
        return context.checkUriPermission(uri, Process.myPid(), Process.myUid(),
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
}
