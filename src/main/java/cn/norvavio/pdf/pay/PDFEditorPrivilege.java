/*
 * Static gates read from the RemoteConfig held by CloudConfig. PDF editing is allowed when the
 * subscription switch is off, or when "pdfedit" is not a paid feature; otherwise it is allowed
 * only if EditorPrivilegeChecker grants a privilege.
 */
package cn.norvavio.pdf.pay;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.RemoteConfig;
import cn.norvavio.pdf.share.gdpr.GdprConsentHelper;

/**
 * PDF编辑器功能权限
 */
@Keep
public class PDFEditorPrivilege {

    @Keep
    public static boolean isPDFEditSwitch(Context context) {
        // With the remote subscription switch off, editing is allowed without any further check.
        if (!subscriptionSwitch(context)) {
            return true;
        }
        if (!EditorFeatureConfig.getInstance().isPaidFeature("pdfedit")) {
            return true;
        }

        return EditorPrivilegeChecker.hasPrivilege();
    }

    @Keep
    public static boolean subscriptionSwitch(Context context) {
        return CloudConfig.getInstance().getConfig(RemoteConfig.class).isVipSwitch();
    }

    @Keep
    public static boolean gdprSwitch(Context context) {
        // Both the remote GDPR switch and GdprConsentHelper must report true, and && skips the
        // helper call when the switch is off.
        return CloudConfig.getInstance().getConfig(RemoteConfig.class).isGdprSwitch() && GdprConsentHelper.isGdprApplicable();
    }

}
