package cn.norvavio.pdf.cloud.transfer.download;

import okhttp3.Call;

/**
 * A running download; cancel() stops it and drops the part already written.
 */
public class DownloadTask {
    private volatile boolean cancelled;
    private volatile Call call;

    void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }
}
