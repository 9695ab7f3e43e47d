/*
 * One notification entry for a single day, with its times and function items kept as plain
 * strings. It converts to and from JSON through the shared JsonUtils helper. NotifyItemFactory
 * fills one instance per parsed day through the setters.
 */
package com.ixveno.pdf.editor.notify.data;

import cn.norvavio.pdf.share.util.JsonUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotifyItem {
    @SerializedName("times")
    @Expose
    private String times;
    @SerializedName("funcItems")
    @Expose
    private String funcItems;
    /**
     * Set by NotifyItemFactory from one piece of its comma-separated day list; a piece that does
     * not parse as an integer arrives here as 0.
     */
    @SerializedName("day")
    @Expose
    private int day;

    public static NotifyItem fromJson(String json) {
        NotifyItem item = (NotifyItem) JsonUtils.fromJson(json, NotifyItem.class);
        return item;
    }

    public static String toJson(NotifyItem item) {
        String json = JsonUtils.toJson(item);
        return json;
    }

    public String getTimes() {
        return times;
    }

    public int getDay() {
        return day;
    }

    public String getFuncItems() {
        return funcItems;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setFuncItems(String funcItems) {
        this.funcItems = funcItems;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
