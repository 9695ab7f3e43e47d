package cn.norvavio.pdf.pay.view.editor.subscription;

/**
 * Which editor features are paid and whether the user may use them. A feature is paid when it is
 * a VIP function; the user may use a paid feature only with the editor privilege
 * (EditorPrivilegeChecker). Paywall results come back under request code 10086, 10087 meaning
 * paid.
 */
public class EditorFeatureConfig {
    private static final int REQUEST_PAY = 10086;

    private static final EditorFeatureConfig INSTANCE = new EditorFeatureConfig();

    public static EditorFeatureConfig getInstance() {
        return INSTANCE;
    }

    private EditorFeatureConfig() {
    }

    /**
     * Maps a convert method to the feature key it is configured under.
     */
    public static String getFeatureKey(String method) {
        if (method == null) {
            return "";
        }
        switch (method) {
            case "pdf2word":
                return "pdf2doc";
            case "pdf2excel":
                return "pdf2xls";
            case "pdf2presentation":
                return "pdf2ppt";
            case "pdf2pic":
                return "pdf2image";
            case "docx2pdf":
            case "xlsx2pdf":
            case "pptx2pdf":
            case "pic2pdf":
                return "convert2pdf";
            default:
                return method;
        }
    }

    /**
     * The feature is a VIP function (config only, whoever the user is).
     */
    public boolean isPaidFeature(String key) {
        return VipFunctionManager.getInstance().isFunctionEnabled(key);
    }

    /**
     * The feature carries the VIP marker.
     */
    public boolean isFeatureEnabled(String key) {
        return isPaidFeature(key);
    }

    public boolean isEnabled(String key) {
        return isPaidFeature(key);
    }

    public boolean getConfig(String key) {
        return isPaidFeature(key);
    }

    public boolean isFreeFeature(String key) {
        return !isPaidFeature(key);
    }

    /**
     * The config holds the feature as a free one.
     */
    public boolean contains(String key) {
        return isFreeFeature(key);
    }

    /**
     * The user has to pay to use the feature: it is paid and the user lacks the privilege.
     */
    public boolean isPayFeature(String key) {
        return isPaidFeature(key) && !EditorPrivilegeChecker.hasPrivilege();
    }

    public boolean isVipFeature(String key) {
        return isPayFeature(key);
    }

    /**
     * The user may use the feature.
     */
    public boolean hasPrivilege(String key) {
        return !isPayFeature(key);
    }

    public boolean isUnlocked(String key) {
        return hasPrivilege(key);
    }

    /**
     * Goes on with the convert when the user may use it, otherwise asks the caller to open the
     * paywall, whose result comes back through handleActivityResult.
     */
    public void requestConvert(String convertType, PayCallback callback) {
        if (hasPrivilege(getFeatureKey(convertType))) {
            callback.onConvertReady();
        } else {
            callback.onSubmitPay();
        }
    }

    public void requestPrivilege(String convertType, PrivilegeCallback callback) {
        if (hasPrivilege(getFeatureKey(convertType))) {
            callback.startPendingConvert();
        } else {
            callback.openSubscriptionPage();
        }
    }

    /**
     * A paywall result: the convert goes on only when the user holds the privilege now; the
     * result code alone never grants it.
     */
    public void handleActivityResult(int requestCode, int resultCode, PayCallback callback) {
        if (requestCode != REQUEST_PAY) {
            return;
        }
        if (EditorPrivilegeChecker.hasPrivilege()) {
            callback.onConvertReady();
        } else {
            callback.onPayCancelled();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, PrivilegeCallback callback) {
        if (requestCode == REQUEST_PAY && EditorPrivilegeChecker.hasPrivilege()) {
            callback.startPendingConvert();
        }
    }
}
