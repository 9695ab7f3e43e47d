/*
 * Gives named, typed access to single app settings on top of PropertyStore's static get and put
 * helpers, pairing each fixed key with a default that applies when the key has no row. Some keys
 * are prefixed with the app version code, the current account key or both, so those values return
 * to their default after a version change or an account switch. The network environment is read
 * once and kept in a static cache. BaseBuildConfig.forceOnline overrides the environment and
 * cloud-control answers without reading storage.
 */
package cn.norvavio.pdf.share.database.report;

import android.app.AlarmManager;
import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.model.FeedbackConfig;
import cn.norvavio.pdf.share.util.DateTimeUtils;

public abstract class TempSettings {

    /**
     * Holds the first non-empty network config; an empty value is not treated as cached, so the
     * next call queries storage again.
     */
    private static String cachedNetworkConfig;

    /**
     * forceOnline forces true; otherwise true unless a stored false exists.
     */
    public static boolean isCloudControlNetFlag(Context context) {
        if (BaseBuildConfig.forceOnline) {
            return true;
        }
        return PropertyStore.getBoolean(context, "_temporary_cloud_control_net_flag", true);
    }

    /**
     * Reads false until setEndGuideProcessed stores true.
     */
    public static boolean isEndGuideProcessed(Context context) {
        return PropertyStore.getBoolean(context, "temporary_end_guide_processor_", false);
    }

    public static boolean isFirstEnter(Context context) {
        // Reads true until markFirstEnterDone stores false.
        return PropertyStore.getBoolean(context, "_temporary_first_enter_", true);
    }

    public static boolean isFirstEnterBilling(Context context) {
        return PropertyStore.getBoolean(context, "temporary_first_enter_billing_", false);
    }

    public static boolean isFirstInsertDefaultTags(Context context) {
        // Reads true until markFirstInsertDefaultTagsDone stores false.
        return PropertyStore.getBoolean(context, "_temporary_first_insert_default_tags", true);
    }

    public static boolean isFirstLoginIn(Context context) {
        return PropertyStore.getBoolean(context, "pref_editor_first_login_in", true);
    }

    public static boolean isLabelEmpty(Context context) {
        return PropertyStore.getBoolean(context, "_temporary_label_is_empty", true);
    }

    public static boolean isOffline(Context context) {
        if (BaseBuildConfig.forceOnline) {
            return false;
        }
        // The three environment checks compare against getNetworkConfig, so they query storage
        // only until a non-empty value is cached; under forceOnline only isOnline is true.
        return "offline".equals(TempSettings.getNetworkConfig(context));
    }

    public static boolean isOnline(Context context) {
        if (BaseBuildConfig.forceOnline) {
            return true;
        }

        return "online".equals(TempSettings.getNetworkConfig(context));
    }

    public static boolean isPreview(Context context) {
        if (BaseBuildConfig.forceOnline) {
            return false;
        }
        return "preview".equals(TempSettings.getNetworkConfig(context));
    }

    public static boolean isOpenTimeExpired(Context context) {
        FeedbackConfig config = CloudConfig.getInstance().getConfig(FeedbackConfig.class);
        // Never expired while the feedback switch is off.
        if (!config.isFbSwitch()) {
            return false;
        }
        // Compares the milliseconds since the stored open time with the configured limit. For
        // example, stored time T, now T+90,000,000 and a limit of 86,400,000 give expired. With no
        // stored time the start is 0, so the whole current epoch time is the elapsed value.
        return System.currentTimeMillis() - TempSettings.getDocumentOpenTime(context) > config.getOpenTime();
    }

    public static boolean isPriceIsolated(Context context) {
        return PropertyStore.getBoolean(context, "_temporary_price_isolation_flag", false);
    }

    public static void setDeviceImei(Context context, String imei) {
        // A null or empty value is ignored and the earlier stored value is kept.
        if (!TextUtils.isEmpty(imei)) {
            PropertyStore.putString(context, "_temporary_device_imei", imei);
        }
    }

    public static void setEditorTabMove(Context context, String move) {
        PropertyStore.putString(context, "temporary_editor_tab_move", move);
    }

    public static void setEditorTabSelected(Context context, String selected) {
        PropertyStore.putString(context, "temporary_editor_tab_selected", selected);
    }

    public static void updateAppStartDayTime() {
        try {
            long currentTime = System.currentTimeMillis();
            // Writes only when the current time falls on a different day from the stored one; the
            // stored default of 0 makes the first call write. Any exception is swallowed and the
            // stored day stays as it was.
            if (!DateTimeUtils.isSameDay(currentTime, TempSettings.getAppStartDayTime())) {
                TempSettings.setAppStartDayTime(currentTime);
            }
        } catch (Exception e) {
        }
    }

    public static void setDocumentOpenTime(Context context) {
        // Stores the current wall-clock milliseconds, which isOpenTimeExpired measures from.
        PropertyStore.putLong(context, "temporary_document_open_time", System.currentTimeMillis());
    }

    public static void setAllFileAccessPermissionShown(Context context, boolean show) {
        PropertyStore.putBoolean(context, "temporary_editor_first_all_file_permission_show", show);
    }

    private static void putAppStartDayTime(int versionCode, long time) {
        // The key starts with the version code; for example, version 120 gives
        // "120_pref_editor_app_start_inner_day_time", so a new version reads 0 until updated.
        PropertyStore.putLong(AppContext.getContext2(), versionCode + "_pref_editor_app_start_inner_day_time", time);
    }

    public static void setAppStartDayTime(long time) {
        putAppStartDayTime(AppContext.getVersionCode(), time);
    }

    public static void setGdprAgreed(Context context) {
        PropertyStore.putBoolean(context, "temporary_first_click_gdpr_agree_", true);
    }

    public static void setConvertCountOneDay(Context context, int count) {
        PropertyStore.putInt(context, "temporary_convert_count_one_day", count);
    }

    public static void setConvertToGotVip(Context context, boolean got) {
        PropertyStore.putBoolean(context, "temporary_convert_to_got_vip", got);
    }

    public static void setConvertRedDotShown(Context context, boolean shown) {
        PropertyStore.putBoolean(context, "temporary_convert_red_dot_show", shown);
    }

    public static void setConvertStartTimeOneDay(Context context, long time) {
        PropertyStore.putLong(context, "temporary_convert_start_time_one_day", time);
    }

    public static void setConvertTipShown(Context context, boolean shown) {
        PropertyStore.putBoolean(context, "temporary_convert_tip_show", shown);
    }

    private static String getAccountKey() {
        String accountKey = ShareConfig.getInstance().getAccountId();
        // A null or empty account ID maps to one fixed placeholder, so every state without an
        // account shares the same per-account keys.
        if (TextUtils.isEmpty(accountKey)) {
            accountKey = "account_xxx_empty";
        }
        return accountKey;
    }

    public static void setCurrentCloudGoogleDriver(Context context, String driver) {
        PropertyStore.putString(context, "temporary_editor_current_cloud_google_driver", driver);
    }

    public static boolean isAllFileAccessPermissionShown(Context context) {
        return PropertyStore.getBoolean(context, "temporary_editor_first_all_file_permission_show", false);
    }

    public static void setDeviceId(Context context, String deviceId) {
        PropertyStore.putString(context, "_comment_device_id", deviceId);
    }

    public static long getAppStartDayTime() {
        return readAppStartDayTime(AppContext.getVersionCode());
    }

    public static void setEndGuideProcessed(Context context) {
        PropertyStore.putBoolean(context, "temporary_end_guide_processor_", true);
    }

    private static long readAppStartDayTime(int versionCode) {
        return PropertyStore.getLong(AppContext.getContext2(), versionCode + "_pref_editor_app_start_inner_day_time", 0L);
    }

    public static void markFirstEnterDone(Context context) {
        PropertyStore.putBoolean(context, "_temporary_first_enter_", false);
    }

    public static long getCloudControlNetInterval(Context context) {
        if (BaseBuildConfig.forceOnline) {
            // Under forceOnline this is 4 × 3,600,000 ms = 14,400,000 ms; otherwise the stored
            // value, or 600,000 ms (10 minutes) when none is stored.
            return AlarmManager.INTERVAL_HOUR * 4;
        }
        return PropertyStore.getLong(context, "_temporary_cloud_control_net_time", 600000L);
    }

    public static void markFirstEnterBillingDone(Context context) {
        PropertyStore.putBoolean(context, "temporary_first_enter_billing_", true);
    }

    public static int getConvertCountOneDay(Context context) {
        return PropertyStore.getInt(context, "temporary_convert_count_one_day", 0);
    }

    public static void markFirstInsertDefaultTagsDone(Context context) {
        PropertyStore.putBoolean(context, "_temporary_first_insert_default_tags", false);
    }

    public static boolean isConvertToGotVip(Context context) {
        return PropertyStore.getBoolean(context, "temporary_convert_to_got_vip", false);
    }

    public static void setFirstLoginIn(Context context, boolean isFirst) {
        PropertyStore.putBoolean(context, "pref_editor_first_login_in", isFirst);
    }

    public static boolean isConvertRedDotShown(Context context) {
        return PropertyStore.getBoolean(context, "temporary_convert_red_dot_show", false);
    }

    public static void setHeaderSymbolColor(int color) {
        String accountKey = getAccountKey();
        // Stored per account key; getHeaderSymbolColor reads 0 when nothing is stored for that
        // account.
        PropertyStore.putInt(AppContext.getContext2(), accountKey + "_header_symbol_color", color);
    }

    public static long getConvertStartTimeOneDay(Context context) {
        return PropertyStore.getLong(context, "temporary_convert_start_time_one_day", 0L);
    }

    public static void setLabelEmpty(Context context, boolean isEmpty) {
        PropertyStore.putBoolean(context, "_temporary_label_is_empty", isEmpty);
    }

    public static boolean isConvertTipShown(Context context) {
        return PropertyStore.getBoolean(context, "temporary_convert_tip_show", false);
    }

    public static void setMainFeedbackShow(Context context, String feedbackShow) {
        // Maps null to "" before storing, so the stored row always holds text.
        feedbackShow = feedbackShow == null ? "" : feedbackShow;
        PropertyStore.putString(context, "temporary_main_feedback_show", feedbackShow);
    }

    public static String getCurrentCloudGoogleDriver(Context context) {
        return PropertyStore.getStringOrDefault(context, "temporary_editor_current_cloud_google_driver", "");
    }

    public static void setMemberShown(Context context, boolean show) {
        PropertyStore.putBoolean(context, "_temporary_member_show", show);
    }

    public static String getDeviceId(Context context) {
        return PropertyStore.getStringOrDefault(context, "_comment_device_id", "");
    }

    public static void setAdapter11TipShown(Context context, boolean shown) {
        PropertyStore.putBoolean(context, "temporary_adapter_11_tip_show", shown);
    }

    public static String getDeviceImei(Context context) {
        // Returns null only when no row exists; a key with duplicate rows comes back as "" because
        // PropertyStore deletes them.
        return PropertyStore.getStringOrDefault(context, "_temporary_device_imei", null);
    }

    public static void setAdapter11LocalSaveTipShown(Context context, boolean shown) {
        PropertyStore.putBoolean(context, "temporary_adapter_11_local_save_tip_show", shown);
    }

    public static int getHeaderSymbolColor() {
        String accountKey = getAccountKey();
        return PropertyStore.getInt(AppContext.getContext2(), accountKey + "_header_symbol_color", 0);
    }

    public static void setRetainDialogShown(String accountKey, boolean shown) {
        PropertyStore
            .putBoolean(AppContext.getContext2(), AppContext.getVersionCode() + accountKey + "pref_editor_show_retain_dialog", shown);
    }

    public static String getMainFeedbackShow(Context context) {
        // When the feedback switch is off this returns null without reading storage; otherwise
        // null means no row was stored.
        boolean feedbackShow = CloudConfig.getInstance().getConfig(FeedbackConfig.class).isFbSwitch();
        if (!feedbackShow) {
            return null;
        }

        return PropertyStore.getStringOrDefault(context, "temporary_main_feedback_show", null);
    }

    public static void setRetainDialogShownForAccount(boolean shown) {
        setRetainDialogShown(getAccountKey(), shown);
    }

    public static String getEditorTabMove(Context context) {
        return PropertyStore.getStringOrDefault(context, "temporary_editor_tab_move", null);
    }

    public static void setSubscribeCountdownTime(long time) {
        setSubscribeCountdownTimeFor(getAccountKey(), time);
    }

    public static String getNetworkConfig(Context context) {
        // The order is forceOnline, then the cache, then storage with a build-flag default.
        if (BaseBuildConfig.forceOnline) {
            return "online";
        }
        if (cachedNetworkConfig != null && cachedNetworkConfig.length() > 0) {
            return cachedNetworkConfig;
        }

        String defaultValue = BaseBuildConfig.offlineEnv ? "offline" : ("online");
        // previewEnv overrides offlineEnv, which overrides the plain "online" fallback.
        defaultValue = BaseBuildConfig.previewEnv ? "preview" : (defaultValue);
        // forceOnline already returned above, so the computed defaultValue is what gets passed; a
        // result of "" is stored here but is read again on the next call.
        return cachedNetworkConfig = PropertyStore.getStringOrDefault(context, "_temporary_network_config", BaseBuildConfig.forceOnline ? ("online") : (defaultValue));
    }

    public static void setSubscribeCountdownTimeFor(String accountKey, long time) {
        // Keyed by version code plus account key, like the retain-dialog flag, so each version and
        // account has its own countdown.
        PropertyStore
            .putLong(AppContext.getContext2(), AppContext.getVersionCode() + accountKey + "_pref_editor_subscribe_btn_countdown_time", time);
    }

    public static long getDocumentOpenTime(Context context) {
        return PropertyStore.getLong(context, "temporary_document_open_time", 0L);
    }

    public static void setEditorTabRedDotShown(Context context, boolean shown) {
        PropertyStore.putBoolean(context, "temporary_editor_tab_red_dot_show", shown);
    }

    public static boolean isAdapter11TipShown(Context context) {
        // Reads true when never set, unlike the local-save tip below, which reads false.
        return PropertyStore.getBoolean(context, "temporary_adapter_11_tip_show", true);
    }

    public static void setEditorMainHomeTabSlide(Context context, int offset) {
        PropertyStore.putInt(context, "temporary_editor_main_home_tab_slide", offset);
    }

    public static boolean isAdapter11LocalSaveTipShown(Context context) {
        return PropertyStore.getBoolean(context, "temporary_adapter_11_local_save_tip_show", false);
    }

    public static boolean isRetainDialogShown() {
        return isRetainDialogShownFor(getAccountKey());
    }

    public static String getEditorTabSelected(Context context) {
        return PropertyStore.getStringOrDefault(context, "temporary_editor_tab_selected", null);
    }

    public static boolean isRetainDialogShownFor(String accountKey) {
        // Reads true until a false is stored for this version and account.
        return PropertyStore
            .getBoolean(AppContext.getContext2(), AppContext.getVersionCode() + accountKey + "pref_editor_show_retain_dialog", true);
    }

    /** The last pay state (e.g. "pay_failed") of a pay scene. */
    public static void saveState(String scene, String state) {
        // The key is "_pref_pay_state_" followed by the scene, so each scene keeps one latest
        // state; a null state is stored as "".
        PropertyStore.putString(AppContext.getContext2(), "_pref_pay_state_" + scene, state);
    }

    public static long getSubscribeCountdownTime() {
        return getSubscribeCountdownTimeFor(getAccountKey());
    }

    public static long getSubscribeCountdownTimeFor(String accountKey) {
        // Reads 0 when no countdown has been stored for this version and account.
        return PropertyStore
            .getLong(AppContext.getContext2(), AppContext.getVersionCode() + accountKey + "_pref_editor_subscribe_btn_countdown_time", 0L);
    }

    public static boolean isEditorTabRedDotShown(Context context) {
        return PropertyStore.getBoolean(context, "temporary_editor_tab_red_dot_show", false);
    }

    public static int getEditorMainHomeTabSlide(Context context, int defaultValue) {
        // The caller's default is returned only when the key has no row.
        return PropertyStore.getInt(context, "temporary_editor_main_home_tab_slide", defaultValue);
    }

    public static boolean isGdprAgreed(Context context) {
        // Reads false until setGdprAgreed stores true; no method here stores false.
        return PropertyStore.getBoolean(context, "temporary_first_click_gdpr_agree_", false);
    }
}
