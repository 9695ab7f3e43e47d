package cn.norvavio.pdf.document.permission;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.manager.PermissionManager;

/**
 * Whether the app may read the documents in the shared storage.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    public static boolean hasStoragePermission() {
        return PermissionManager.getInstance().hasStoragePermission(AppContext.getContext2());
    }
}
