/*
 * Answers app-specific billing settings by asking AppNameUtils which app variant the current
 * context belongs to, and returns fixed string constants for the rest. GooglePayManager reads the
 * app id and key from here when building its BillingConfig.
 */
package cn.norvavio.pdf.pay.callback;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.util.AppNameUtils;

public class PayConfig {
    public static PayConfig sInstance;

    public static PayConfig getInstance() {
        // Returns the shared instance, creating it on the first call while sInstance is still
        // null.
        if (sInstance == null) {
            synchronized (PayConfig.class) {
                sInstance = new PayConfig();
            }
        }
        return sInstance;
    }

    public String getAppId() {
        if (!AppNameUtils.isEditApp(AppContext.getContext())) {
            AppNameUtils.isTransformApp(AppContext.getContext());
        }
        String assign_app_id = "YOUR_APP_ID";
        // Only the scanner variant gets a separate app id; every other variant shares the default.
        if (AppNameUtils.isScannerApp(AppContext.getContext())) {
            assign_app_id = "YOUR_SCANNER_APP_ID";
        }
        return assign_app_id;
    }

    public String getCKey() {
        String assign_ckey = "YOUR_EDIT_SCANNER_CKEY";
        // Edit apps keep the first key. Otherwise, transform apps get their own key, scanner apps
        // keep the first key, and anything else gets the default key. For example, a scanner app
        // that is neither edit nor transform returns the initial value.
        if (!AppNameUtils.isEditApp(AppContext.getContext())) {
            if (AppNameUtils.isTransformApp(AppContext.getContext())) {
                assign_ckey = "YOUR_TRANSFORM_CKEY";
            } else if (!AppNameUtils.isScannerApp(AppContext.getContext())) {
                assign_ckey = "YOUR_DEFAULT_CKEY";
            }
        }
        return assign_ckey;
    }

    public String getSceneName() {
        String sceneName = "fill_sign";
        // The checks run in the order edit, transform, scanner, so the first match wins. fill_sign
        // is returned when none of them match.
        if (AppNameUtils.isEditApp(AppContext.getContext())) {
            sceneName = "pdf_edit";
        } else if (AppNameUtils.isTransformApp(AppContext.getContext())) {
            sceneName = "pdf_transform";
        } else if (AppNameUtils.isScannerApp(AppContext.getContext())) {
            sceneName = "pdf_scanner";
        }
        return sceneName;
    }

    public String getPtCode() {
        return "YOUR_PRODUCT_TYPE_CODE";
    }

    public String getCsCode() {
        return "YOUR_CHANNEL_SALE_CODE";
    }

    public String getSignKeyA() {
        return "YOUR_SIGN_KEY_A";
    }

    public String getSignKeyB() {
        return "YOUR_SIGN_KEY_B";
    }
}
