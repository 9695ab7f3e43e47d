/*
 * Keeps editor payment counters, flags and free-form string values in one PreferenceStore that is
 * built on the first getInstance call and shared by every caller. Each getter passes a default
 * that is returned when the key was never written.
 */
package cn.norvavio.pdf.pay.utils;

import android.content.Context;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.preference.PreferenceStore;

public class EditorPayPrefs {
    private PreferenceStore prefs;

    /**
     * The holder class loads only on this first call, so AppContext.getContext2 must already
     * return a context by then.
     */
    public static final EditorPayPrefs getInstance() {
        return SingletonHolder.instance;
    }

    public int getDocumentNumber() {
        // The cast assumes the store hands back the same boxed type as the default; a never-set
        // key yields 0.
        return ((Integer) prefs.get("pref_editor_document_number", 0)).intValue();
    }

    public int getCancelOrFailNum() {
        return ((Integer) prefs.get("pref_editor_pay_cancel_or_fail_num", 0)).intValue();
    }

    public Long getCancelOrFailTime() {
        // Never-set key yields 0L, not null.
        return (Long) prefs.get("pref_editor_pay_cancel_or_fail_time", 0L);
    }

    public String getPref(String key) {
        // Unknown keys come back as the empty string.
        return (String) prefs.get(key, "");
    }

    public boolean isOptimizeCompleteTrial() {
        // Defaults to true, so the trial flag is on until something sets it false.
        return ((Boolean) prefs.get("pref_editor_optimize_complete_trial", true)).booleanValue();
    }

    public boolean isReportMsgDialogShown() {
        return ((Boolean) prefs.get("pref_editor_report_msg_dialog_show", false)).booleanValue();
    }

    public void setDocumentNumber(int num) {
        prefs.put("pref_editor_document_number", num);
    }

    public void setOptimizeCompleteTrial(boolean enable) {
        prefs.put("pref_editor_optimize_complete_trial", enable);
    }

    public void setCancelOrFailNum(int num) {
        prefs.put("pref_editor_pay_cancel_or_fail_num", num);
    }

    public void setCancelOrFailTime(Long time) {
        prefs.put("pref_editor_pay_cancel_or_fail_time", time);
    }

    public void setPref(String key, String value) {
        prefs.put(key, value);
    }

    /**
     * Holder idiom: the JVM initialises this class once, on first access, so construction happens
     * exactly once without locking.
     */
    private static final class SingletonHolder {
        private static final EditorPayPrefs instance = new EditorPayPrefs();
    }

    private EditorPayPrefs() {
        Context context = AppContext.getContext2();
        this.prefs = new PreferenceStore(context);
    }
}
