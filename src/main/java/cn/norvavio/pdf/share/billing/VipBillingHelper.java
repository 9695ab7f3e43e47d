package cn.norvavio.pdf.share.billing;

import android.app.Activity;

import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.login.LoginGate;

/**
 * Opens the paywall for a VIP feature; afterBilling runs when the user comes back from it, and
 * isBillingSuccess tells whether the user now holds the privilege.
 */
public final class VipBillingHelper {
    private VipBillingHelper() {
    }

    public static void launchBilling(Activity activity, boolean fromDialog, Runnable afterBilling, String origin) {
        LoginGate.onNextResume(activity, afterBilling);
        new Billing.PayRouteBuilder().withOrigin(origin).withFuncType("convert").navigateFromActivity(activity);
    }

    public static boolean isBillingSuccess(Activity activity) {
        return EditorPrivilegeChecker.hasPrivilege();
    }
}
