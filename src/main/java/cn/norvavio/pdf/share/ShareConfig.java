package cn.norvavio.pdf.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

import cn.norvavio.base.AppContext;

/**
 * The signed-in user, the membership dates the pay server reported and the app's launch and
 * rating state, kept in the app's preferences. Sign-in writes the account fields, the pay code
 * the membership fields; everything else reads them here.
 */
public final class ShareConfig {
    private static final String PREFS = "share_config";

    /** {@link #getUserStatus()}: nobody signed in, signed in, signed in with a valid membership. */
    public static final int USER_STATUS_LOGGED_OUT = 0;
    public static final int USER_STATUS_LOGGED_IN = 1;
    public static final int USER_STATUS_PREMIUM = 2;

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_HEAD_SYMBOL = "head_symbol";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SESSION_ID = "session_id";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_USER_KEY = "user_key";
    private static final String KEY_REGION = "region";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_DROPBOX_LOGGED_IN = "dropbox_logged_in";
    private static final String KEY_GOOGLE_DRIVE_LOGGED_IN = "google_drive_logged_in";
    private static final String KEY_LINK_LOGGED_IN = "link_logged_in";
    private static final String KEY_DROPBOX_ON = "dropbox_on";
    private static final String KEY_GOOGLE_DRIVE_ON = "google_drive_on";
    private static final String KEY_ONE_DRIVE_ON = "one_drive_on";
    private static final String KEY_MEMBER_EXPIRE = "member_expire_time";
    private static final String KEY_SERVER_TIME = "server_time";
    private static final String KEY_FREE_PERMIT_EXPIRE = "free_permit_expire_time";
    private static final String KEY_TRIAL_START = "trial_start_time";
    private static final String KEY_TRIAL_END = "trial_end_time";
    private static final String KEY_FREE_PERMIT_INFO = "free_permit_info";
    private static final String KEY_UTM_SOURCE = "utm_source";
    private static final String KEY_NOTICE_SHOWN = "notice_shown";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_READER_EXITED = "reader_exited";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_COMMENT_SHOW_COUNT = "comment_show_count";
    private static final String KEY_COMMENT_SHOW_TIME = "comment_show_time";
    private static final String KEY_COMMENT_CLICKED = "comment_clicked";

    private static final ShareConfig INSTANCE = new ShareConfig();

    /** Kept for this run only: the password last typed for the open document, the list refresh flag. */
    private volatile String documentPassword;
    private volatile boolean needRefresh;

    private ShareConfig() {
    }

    public static ShareConfig getInstance() {
        return INSTANCE;
    }

    public static ShareConfig instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        return prefs().getString(key, "");
    }

    private void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // ---- the signed-in account

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUserId(String userId) {
        put(KEY_USER_ID, nonNull(userId));
    }

    /** The account id of the pay server; the user id when sign-in stored none. */
    public String getAccountId() {
        String accountId = getString(KEY_ACCOUNT_ID);
        return TextUtils.isEmpty(accountId) ? getUserId() : accountId;
    }

    public void setAccountId(String accountId) {
        put(KEY_ACCOUNT_ID, nonNull(accountId));
    }

    public String getAccessToken() {
        return getString(KEY_ACCESS_TOKEN);
    }

    public String getToken() {
        return getAccessToken();
    }

    public void setAccessToken(String token) {
        put(KEY_ACCESS_TOKEN, nonNull(token));
    }

    public void setToken(String token) {
        setAccessToken(token);
    }

    public String getSessionId() {
        return getString(KEY_SESSION_ID);
    }

    public void setSessionId(String sessionId) {
        put(KEY_SESSION_ID, nonNull(sessionId));
    }

    public String getOpenId() {
        return getString(KEY_OPEN_ID);
    }

    public void setOpenId(String openId) {
        put(KEY_OPEN_ID, nonNull(openId));
    }

    /** Key of the signed-in user's cached profile. */
    public String getUserKey() {
        return getString(KEY_USER_KEY);
    }

    public void setUserKey(String userKey) {
        put(KEY_USER_KEY, nonNull(userKey));
    }

    /** The user's country code; the device's until the server tells another. */
    public String getRegion() {
        String region = getString(KEY_REGION);
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public void setRegion(String region) {
        put(KEY_REGION, nonNull(region));
    }

    /** How the user signed in (0 when nobody is signed in). */
    public int getLoginType() {
        return prefs().getInt(KEY_LOGIN_TYPE, 0);
    }

    public void setLoginType(int loginType) {
        prefs().edit().putInt(KEY_LOGIN_TYPE, loginType).apply();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId());
    }

    /** Signs the account out: the account fields are cleared, the membership dates stay with the device. */
    public void resetLoginState() {
        prefs().edit().remove(KEY_USER_ID).remove(KEY_ACCOUNT_ID).remove(KEY_HEAD_SYMBOL).remove(KEY_ACCESS_TOKEN).remove(KEY_SESSION_ID)
                .remove(KEY_OPEN_ID).remove(KEY_USER_KEY).remove(KEY_LOGIN_TYPE).apply();
    }

    public int getUserStatus() {
        if (!isLoggedIn()) return USER_STATUS_LOGGED_OUT;
        return isPremiumUser() ? USER_STATUS_PREMIUM : USER_STATUS_LOGGED_IN;
    }

    /** The letter shown in the avatar badge, as sign-in stored it. */
    public String getHeadSymbolText() {
        return getString(KEY_HEAD_SYMBOL);
    }

    public void setHeadSymbolText(String text) {
        put(KEY_HEAD_SYMBOL, nonNull(text));
    }

    /** This installation's id: made once and kept. */
    public synchronized String getIdentifier() {
        String id = getString(KEY_IDENTIFIER);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_IDENTIFIER, id).commit();
        }
        return id;
    }

    // ---- cloud accounts and switches

    public boolean isDropboxLoggedIn() {
        return prefs().getBoolean(KEY_DROPBOX_LOGGED_IN, false);
    }

    public void setDropboxLoggedIn(boolean loggedIn) {
        put(KEY_DROPBOX_LOGGED_IN, loggedIn);
    }

    public boolean isGoogleDriveLoggedIn() {
        return prefs().getBoolean(KEY_GOOGLE_DRIVE_LOGGED_IN, false);
    }

    public void setGoogleDriveLoggedIn(boolean loggedIn) {
        put(KEY_GOOGLE_DRIVE_LOGGED_IN, loggedIn);
    }

    public boolean isLinkLoggedIn() {
        return prefs().getBoolean(KEY_LINK_LOGGED_IN, false);
    }

    public void setLinkLoggedIn(boolean loggedIn) {
        put(KEY_LINK_LOGGED_IN, loggedIn);
    }

    public boolean isDropboxOn() {
        return prefs().getBoolean(KEY_DROPBOX_ON, false);
    }

    public void setDropboxOn(boolean on) {
        put(KEY_DROPBOX_ON, on);
    }

    public boolean isGoogleDriveOn() {
        return prefs().getBoolean(KEY_GOOGLE_DRIVE_ON, false);
    }

    public void setGoogleDriveOn(boolean on) {
        put(KEY_GOOGLE_DRIVE_ON, on);
    }

    public boolean isOneDriveOn() {
        return prefs().getBoolean(KEY_ONE_DRIVE_ON, false);
    }

    public void setOneDriveOn(boolean on) {
        put(KEY_ONE_DRIVE_ON, on);
    }

    // ---- membership, as the pay server reported it

    public void setMemberExpireTime(long expireTime) {
        put(KEY_MEMBER_EXPIRE, expireTime);
    }

    /** The membership's end (ms); 0 when the server never reported one. */
    public long getMemberTime() {
        return prefs().getLong(KEY_MEMBER_EXPIRE, 0);
    }

    public long getWpsExpireTime() {
        return getMemberTime();
    }

    public void setServerTime(long serverTime) {
        put(KEY_SERVER_TIME, serverTime);
    }

    /** The server's time when it last reported the membership. */
    public long getMemberNowTime() {
        return prefs().getLong(KEY_SERVER_TIME, 0);
    }

    public void setFreePermitExpireTime(long expireTime) {
        put(KEY_FREE_PERMIT_EXPIRE, expireTime);
    }

    /** End of the free permit (ms); 0 when none was granted. */
    public long getFreePermitExpireTime() {
        return prefs().getLong(KEY_FREE_PERMIT_EXPIRE, 0);
    }

    public long getCommonExpireTime() {
        return getFreePermitExpireTime();
    }

    public void setTrialStartTime(long time) {
        put(KEY_TRIAL_START, time);
    }

    public long getTrialStartTime() {
        return prefs().getLong(KEY_TRIAL_START, 0);
    }

    public void setTrialEndTime(long time) {
        put(KEY_TRIAL_END, time);
    }

    public long getTrialEndTime() {
        return prefs().getLong(KEY_TRIAL_END, 0);
    }

    public void setFreePermitInfo(String json) {
        put(KEY_FREE_PERMIT_INFO, nonNull(json));
    }

    /** The free permit as the pay server described it (JSON); "" when none. */
    public String getFreePermitInfo() {
        return getString(KEY_FREE_PERMIT_INFO);
    }

    /** A membership whose end lies ahead of both the device clock and the server's last time. */
    public boolean isPremiumUser() {
        return getMemberTime() > Math.max(System.currentTimeMillis(), getMemberNowTime());
    }

    /** "premium", "trial" or "free", as the pay pages report the user. */
    public String getUiMemberType() {
        if (isPremiumUser()) return "premium";
        long now = System.currentTimeMillis();
        if (now > getTrialStartTime() && now < getTrialEndTime()) return "trial";
        return "free";
    }

    // ---- install and launch state

    public void setUtmSource(String source) {
        put(KEY_UTM_SOURCE, nonNull(source));
    }

    /** Where the app came from: the install referrer's utm source, else the package. */
    public String getAppSource() {
        String source = getString(KEY_UTM_SOURCE);
        return TextUtils.isEmpty(source) ? AppContext.getContext2().getPackageName() : source;
    }

    public String getDocumentPassword() {
        return documentPassword;
    }

    public void setDocumentPassword(String password) {
        documentPassword = password;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isReaderExited() {
        return prefs().getBoolean(KEY_READER_EXITED, false);
    }

    public void setReaderExited(boolean exited) {
        put(KEY_READER_EXITED, exited);
    }

    /** The first exit from the reader is marked once. */
    public boolean shouldMarkReaderExit(Context context) {
        return !isReaderExited();
    }

    public boolean isNoticeShown() {
        return prefs().getBoolean(KEY_NOTICE_SHOWN, false);
    }

    public void setNoticeShown(boolean shown) {
        put(KEY_NOTICE_SHOWN, shown);
    }

    public boolean isPrivacyAccepted() {
        return prefs().getBoolean(KEY_PRIVACY_ACCEPTED, false);
    }

    public void setPrivacyAccepted(boolean accepted) {
        put(KEY_PRIVACY_ACCEPTED, accepted);
    }

    public void setFirstLaunchFlag(boolean first) {
        put(KEY_FIRST_LAUNCH, first);
    }

    /** Counts a launch of the main screen. */
    public void refreshLaunchState() {
        prefs().edit().putInt(KEY_LAUNCH_COUNT, getSwitchCount() + 1).apply();
    }

    /** Launches of the main screen so far. */
    public int getSwitchCount() {
        return prefs().getInt(KEY_LAUNCH_COUNT, 0);
    }

    // ---- show counters of the guides, by slot

    public int getShowCount(int slot) {
        return prefs().getInt("show_count_" + slot, 0);
    }

    public void setShowCount(int slot, int count) {
        prefs().edit().putInt("show_count_" + slot, count).apply();
    }

    public long getFirstShowTime(int slot) {
        return prefs().getLong("first_show_time_" + slot, 0);
    }

    public void setFirstShowTime(int slot, long time) {
        put("first_show_time_" + slot, time);
    }

    /** The guide of this slot is turned off (the user dismissed it for good). */
    public boolean isShowDisabled(int slot) {
        return prefs().getBoolean("show_disabled_" + slot, false);
    }

    public void setShowDisabled(int slot, boolean disabled) {
        put("show_disabled_" + slot, disabled);
    }

    // ---- the rating dialog

    /** Starts a new day: the rating dialog's show count of the day goes back to 0. */
    public void resetDailyData() {
        prefs().edit().putInt(KEY_COMMENT_SHOW_COUNT, 0).apply();
    }

    public int getCommentShowCount() {
        return prefs().getInt(KEY_COMMENT_SHOW_COUNT, 0);
    }

    public int getShowCount() {
        return getCommentShowCount();
    }

    public void increaseCommentShowCount() {
        prefs().edit().putInt(KEY_COMMENT_SHOW_COUNT, getCommentShowCount() + 1).apply();
    }

    public void recordCommentShown() {
        put(KEY_COMMENT_SHOW_TIME, System.currentTimeMillis());
    }

    public void setCommentClicked(boolean clicked) {
        put(KEY_COMMENT_CLICKED, clicked);
    }

    /** The user went to rate the app from the rating dialog. */
    public boolean isRated() {
        return prefs().getBoolean(KEY_COMMENT_CLICKED, false);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
