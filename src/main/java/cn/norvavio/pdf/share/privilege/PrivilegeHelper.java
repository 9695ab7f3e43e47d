package cn.norvavio.pdf.share.privilege;

import android.app.Activity;

import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;

/** Runs a paid task when the user has the privilege; otherwise opens the paywall (when asked to). */
public class PrivilegeHelper {

    public static void checkAndRun(Activity activity, boolean openPay, Runnable task, String origin) {
        if (EditorPrivilegeChecker.hasPrivilege()) {
            task.run();
        } else if (openPay && activity != null) {
            new Billing.PayRouteBuilder().withOrigin(origin).withFuncType("edit").navigateFromActivity(activity);
        }
    }
}
