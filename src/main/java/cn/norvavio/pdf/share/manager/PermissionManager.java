package cn.norvavio.pdf.share.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Set;

/**
 * The storage permission that the document pages need, and the usage report of the pages and
 * tools (each event carries the numeric id of the page or action). The source ids and the login
 * type set here go with every later report of this run.
 */
public final class PermissionManager {
    private static final PermissionManager INSTANCE = new PermissionManager();

    /** Pages that already asked for the permission in this run: each asks once. */
    private final Set<Integer> askedPages = new HashSet<>();
    private int callFrom;
    private String callFromDetail;
    private int sourceId;
    private int shareSourceId;
    private String loginType;
    private String entry;

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /** A document was opened: the source ids of the previous document no longer apply. */
    public synchronized void init() {
        sourceId = 0;
        shareSourceId = 0;
        entry = null;
    }

    // ---- the storage permission

    /** Whether the app may read and write the shared storage. */
    public boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return isExternalStorageManager()
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** All files access; false where the system has no shared storage volume to tell about. */
    static boolean isExternalStorageManager() {
        try {
            return Environment.isExternalStorageManager();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Asks for the storage permission on behalf of page {@code pageId} (also the request code),
     * once per page and run, when the app has not got it.
     */
    public void requestPermission(Activity activity, int pageId) {
        if (activity == null || activity.isFinishing() || hasStoragePermission(activity)) return;
        synchronized (this) {
            if (!askedPages.add(pageId)) return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, pageId);
        Bundle params = new Bundle();
        params.putInt("page_id", pageId);
        report("permission_request", params);
    }

    public void requestPermissions(Activity activity, int pageId) {
        requestPermission(activity, pageId);
    }

    // ---- pages

    public void onActivityResumed(Activity activity, int pageId) {
        reportPage("show", activity, pageId);
    }

    public void onPageResume(Activity activity, int pageId) {
        reportPage("show", activity, pageId);
    }

    public void recordPageShow(Activity activity, int pageId) {
        reportPage("show", activity, pageId);
    }

    public void onBack() {
        reportAction("back");
    }

    private void reportPage(String action, Activity activity, int pageId) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putInt("page_id", pageId);
        if (activity != null) params.putString("page", activity.getClass().getSimpleName());
        report("page", params);
    }

    // ---- source of the current work

    public synchronized void setCallFrom(int from, String detail) {
        callFrom = from;
        callFromDetail = detail;
    }

    public synchronized void setSourceId(int id) {
        sourceId = id;
    }

    public synchronized void setShareSource(int id) {
        shareSourceId = id;
    }

    public void setShareSourceId(int id) {
        setShareSource(id);
    }

    public synchronized void setLoginType(String type) {
        loginType = type;
    }

    public synchronized void recordEntry(String entry) {
        this.entry = entry;
        reportNamed("entry", "entry", entry);
    }

    // ---- actions by id

    public void recordAction(int id) {
        reportId("action", id);
    }

    public void recordUsage(int id) {
        reportId("usage", id);
    }

    public void reportUsage(int id) {
        reportId("usage", id);
    }

    public void reportEvent(int id) {
        reportId("event", id);
    }

    public void reportEvent(int id, Bundle args) {
        Bundle params = args == null ? new Bundle() : new Bundle(args);
        params.putInt("id", id);
        report("event", params);
    }

    public void track(int id) {
        reportId("event", id);
    }

    public void reportEditEntryEvent(int id) {
        reportId("edit_entry", id);
    }

    public void reportEditEvent(int id) {
        reportId("edit", id);
    }

    public void reportPageEvent(int id) {
        reportId("page_adjust", id);
    }

    public void reportTabButtonClick(int id) {
        reportId("tab_click", id);
    }

    public void reportTopButtonClick(int id) {
        reportId("top_click", id);
    }

    public void recordSaveType(int type) {
        reportId("save_type", type);
    }

    public void logEvent(int id, String value) {
        Bundle params = new Bundle();
        params.putInt("id", id);
        params.putString("value", value);
        report("event", params);
    }

    // ---- named actions

    public void reportAction(String action) {
        reportNamed("action", "action", action);
    }

    public void trackEvent(String where) {
        reportNamed("event", "where", where);
    }

    public void logConvert(String target) {
        reportNamed("convert", "target", target);
    }

    public void logTipsClick() {
        reportNamed("tips", "action", "click");
    }

    public void reportMenuShown() {
        reportNamed("menu", "action", "show");
    }

    public void reportFileInfo(String fileName, String documentId, Boolean excelSupported, long length) {
        Bundle params = new Bundle();
        params.putString("file_name", fileName);
        params.putString("document_id", documentId);
        params.putBoolean("excel_support", Boolean.TRUE.equals(excelSupported));
        params.putLong("file_size", length);
        report("file_info", params);
    }

    /** Result of creating a new document: status, where it was made from, its page count. */
    public void reportResult(String status, String from, String pageCount) {
        Bundle params = new Bundle();
        params.putString("status", status);
        params.putString("from", from);
        params.putString("page_count", pageCount);
        report("new_file", params);
    }

    public void reportPayResult(String page, String channel, String status, String source) {
        Bundle params = new Bundle();
        params.putString("page", page);
        params.putString("channel", channel);
        params.putString("status", status);
        params.putString("source", source);
        report("pay_result", params);
    }

    public void trackPurchase(String page, String channel, String status, String source) {
        reportPayResult(page, channel, status, source);
    }

    // ---- events built by the caller

    public void report(Bundle params) {
        report("gdpr", params);
    }

    public void reportGdprEvent(Bundle params) {
        report("gdpr", params);
    }

    public void reportSplashEvent(Bundle params) {
        report("splash", params);
    }

    private void reportId(String name, int id) {
        Bundle params = new Bundle();
        params.putInt("id", id);
        report(name, params);
    }

    private void reportNamed(String name, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        report(name, params);
    }

    /** Adds the source of the current work to the event and hands it to analytics. */
    private void report(String name, Bundle params) {
        Bundle all = params == null ? new Bundle() : new Bundle(params);
        synchronized (this) {
            if (callFrom != 0) {
                all.putInt("call_from", callFrom);
                if (callFromDetail != null) all.putString("call_from_detail", callFromDetail);
            }
            if (sourceId != 0) all.putInt("source_id", sourceId);
            if (shareSourceId != 0) all.putInt("share_source_id", shareSourceId);
            if (loginType != null) all.putString("login_type", loginType);
            if (entry != null && !all.containsKey("entry")) all.putString("entry", entry);
        }
        Analytics.logEvent(name, all);
    }
}
