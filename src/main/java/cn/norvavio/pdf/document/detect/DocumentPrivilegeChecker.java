package cn.norvavio.pdf.document.detect;

import android.content.Context;

import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;

/** Whether the user may save paid changes to a document: only with the editor privilege. */
public class DocumentPrivilegeChecker {

    public static boolean hasPrivilege(Context context, String path) {
        return path != null && EditorPrivilegeChecker.hasPrivilege();
    }
}
