package cn.norvavio.pdf.editor.edit;

import android.os.Bundle;

import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.viewer.core.component.BaseComponent;
import cn.norvavio.pdf.viewer.manager.ReaderManager;

/**
 * Reports the editor's clicks and states to analytics, with where the document was opened from
 * (refer and its detail), the entry mode and the page being read.
 */
public class EditorReport extends BaseComponent {
    private String refer;
    private String referDetail;
    private long startTime;

    public static EditorReport getInstance() {
        return Holder.INSTANCE;
    }

    public void setReferInfo(String refer, String referDetail) {
        this.refer = refer;
        this.referDetail = referDetail;
    }

    /** The document is open: the time spent in the editor counts from here. */
    public void start() {
        startTime = System.currentTimeMillis();
        report("open", "show", null, "preview_page");
    }

    public void report(String action, String state, String extra, String page) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("state", state);
        params.putString("extra", extra == null ? "" : extra);
        params.putString("page", page);
        params.putString("refer", getRefer());
        params.putString("refer_detail", getPdfReferDetail());
        params.putString("position", getPosition());
        if (startTime > 0) {
            params.putLong("time", (System.currentTimeMillis() - startTime) / 1000);
        }
        Analytics.logEvent("pdf_editor", params);
    }

    public void reportEvent(String action, String state, String extra, String page) {
        report(action, state, extra, page);
    }

    public String getRefer() {
        return refer == null ? "" : refer;
    }

    public String getPdfRefer() {
        return getRefer();
    }

    public String getPdfReferDetail() {
        return referDetail == null ? "" : referDetail;
    }

    public String getSource() {
        return getRefer();
    }

    /** "tool" when the editor was opened straight into a tool, "reader" otherwise. */
    public String getEntryMode() {
        return referDetail != null && referDetail.startsWith("tool") ? "tool" : "reader";
    }

    /** The page being read, "0" when none. */
    public String getPosition() {
        return ReaderManager.getInstance().getLogic() == null ? "0"
                : String.valueOf(ReaderManager.getInstance().getLogic().getReadMgr().getCurrentPage());
    }

    private static class Holder {
        private static final EditorReport INSTANCE = new EditorReport();
    }
}
