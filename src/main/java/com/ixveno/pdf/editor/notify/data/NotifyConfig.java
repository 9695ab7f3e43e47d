/*
 * Gson-mapped root of the notification config, holding the raw "notify" entries and a numeric
 * "version", exposed read-only through getters.
 */
package com.ixveno.pdf.editor.notify.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifyConfig {
    @SerializedName("notify")
    @Expose
    private List<NotifyItemFactory> notifyList;
    @SerializedName("version")
    @Expose
    private long version;

    public List<NotifyItemFactory> getNotifyList() {
        return notifyList;
    }

    public long getVersion() {
        return version;
    }
}
