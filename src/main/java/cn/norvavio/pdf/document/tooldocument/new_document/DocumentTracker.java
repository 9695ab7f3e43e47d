package cn.norvavio.pdf.document.tooldocument.new_document;

import android.os.Bundle;

import cn.norvavio.pdf.share.manager.Analytics;

/**
 * Events of the open-file hub and the share sheet (event "document_ops"), and the entry the user
 * came through (refer details such as "document_recent").
 */
public final class DocumentTracker {
    private static String source = "";

    private DocumentTracker() {
    }

    public static String allDocumentsDetail() {
        return "document_all";
    }

    public static String recentDetail() {
        return "document_recent";
    }

    public static String starredDetail() {
        return "document_starred";
    }

    public static String convertDetail() {
        return "document_convert";
    }

    public static String boxDetail() {
        return "document_box";
    }

    public static String dropboxDetail() {
        return "document_dropbox";
    }

    public static String googleDriveDetail() {
        return "document_google_drive";
    }

    public static String oneDriveDetail() {
        return "document_one_drive";
    }

    public static String getDefault() {
        return "document_default";
    }

    public static String getRecentPath() {
        return "main_recent";
    }

    public static String getStarredPath() {
        return "main_starred";
    }

    /**
     * Remembers the entry the user picks from.
     */
    public static void record(String entry) {
        source = entry;
    }

    public static String currentSource() {
        return source;
    }

    private static void log(String action, String item, String path, String refer, long duration) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("item", item);
        bundle.putString("path", path);
        bundle.putString("refer", refer);
        if (duration >= 0) {
            bundle.putLong("duration", duration);
        }
        Analytics.logEvent("document_ops", bundle);
    }

    public static void trackClick(String item) {
        log("click", item, null, source, -1);
    }

    public static void trackClick(String item, String path, String refer) {
        log("click", item, path, refer, -1);
    }

    public static void trackCompleted(String item, String path, String refer, long duration) {
        log("completed", item, path, refer, duration);
    }

    public static void report(String page, String path, String refer) {
        log("show", page, path, refer, -1);
    }
}
