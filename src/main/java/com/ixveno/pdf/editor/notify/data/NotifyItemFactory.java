/*
 * Raw notification entry as read by Gson, with a times string, a funcs string and a
 * comma-separated day string. buildItems expands it into one NotifyItem per listed day: parseDays
 * splits the day string, parseIntOrZero converts each piece, and the shared times and funcs
 * strings are copied unchanged into every item.
 */
package com.ixveno.pdf.editor.notify.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NotifyItemFactory {
    @SerializedName("times")
    @Expose
    public String times;
    @SerializedName("funcs")
    @Expose
    public String funcs;
    @SerializedName("day")
    @Expose
    public String day;

    private static int[] parseDays(NotifyItemFactory notifyItem) {
        String days = notifyItem.day;
        // A null or empty day string yields null, which buildItems treats as nothing to build.
        if (TextUtils.isEmpty(days)) {
            return null;
        }
        // Example: "1,3,x" gives [1, 3, 0]. A bad piece becomes 0 instead of failing the whole
        // list, and a piece with spaces such as " 3" also becomes 0.
        String[] dayArr = days.split(",");
        int[] ret = new int[dayArr.length];
        for (int i = 0; i < dayArr.length; i++) {
            ret[i] = parseIntOrZero(dayArr[i]);
        }
        return ret;
    }

    public static List<NotifyItem> buildItems(NotifyItemFactory notifyItem) {
        int[] days = parseDays(notifyItem);
        // Returns null, not an empty list, when there are no days, so callers must check for null.
        if (days == null || days.length <= 0) {
            return null;
        }
        List<NotifyItem> ret = new ArrayList<>(days.length);
        for (int day : days) {
            NotifyItem item = new NotifyItem();
            item.setDay(day);
            item.setFuncItems(notifyItem.funcs);
            item.setTimes(notifyItem.times);
            ret.add(item);
        }
        return ret;
    }

    private static int parseIntOrZero(String s) {
        int dayInt;
        try {
            dayInt = Integer.parseInt(s);
        } catch (Exception e) {
            dayInt = 0;
        }
        return dayInt;
    }

}
