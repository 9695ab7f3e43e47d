package cn.norvavio.pdf.document.privilege;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;

import java.io.File;

/**
 * Whether the edits of a document may be kept without the paywall: the document must exist and
 * the user must hold the editor privilege, which covers every document.
 */
public class DocumentPrivilege {

    public static boolean isPrivileged(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return false;
        }
        return EditorPrivilegeChecker.hasPrivilege();
    }
}
