/*
 * Keeps notification state in the private "sp_user_notify" preferences: the last applied config
 * version and the time a notification was last shown. It also flattens a config's factory list
 * into notify items, and parses numbers leniently for the scheduler.
 */
package com.ixveno.pdf.editor.notify;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.norvavio.base.AppContext;

import com.ixveno.pdf.editor.notify.data.NotifyConfig;
import com.ixveno.pdf.editor.notify.data.NotifyItem;
import com.ixveno.pdf.editor.notify.data.NotifyItemFactory;

public class NotifyPreferences {

    public static long getNotifyVersion() {
        SharedPreferences preferences = AppContext.getContext2().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE);
        // Returns 0 when nothing is saved, so on first run any config with a version above 0
        // counts as newer.
        return preferences.getLong("notify_version", 0);
    }

    public static List<NotifyItem> buildNotifyParams(NotifyConfig config) {
        // A null config gives null, not an empty list; buildWorkRequests accepts null and then
        // makes no jobs.
        if (config == null) {
            return null;
        }
        List<NotifyItemFactory> factories = config.getNotifyList();
        List<NotifyItem> result = new ArrayList<>();
        for (NotifyItemFactory factory : factories) {
            // Factories that yield null are skipped.
            List<NotifyItem> items = NotifyItemFactory.buildItems(factory);
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    public static void markShownNow() {
        AppContext.getContext2().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .edit().putLong("key_last_show_msg_time", System.currentTimeMillis())
                .apply();
    }

    public static void saveNotifyVersion(long version) {
        AppContext.getContext2().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE)
                .edit().putLong("notify_version", version)
                .apply();
    }

    public static long parseLongSafe(String text) {
        try {
            // Any failure, including null or "12a", gives 0; for example "9" gives 9.
            return Long.parseLong(text);
        } catch (Exception ignore) {
            return 0;
        }
    }

    public static Date getLastShownTime() {
        SharedPreferences sp = AppContext.getContext2().getSharedPreferences("sp_user_notify", Context.MODE_PRIVATE);
        long time = sp.getLong("key_last_show_msg_time", 0);
        // 0 is the default and means never shown, so it maps to null.
        if (time == 0) {
            return null;
        }
        return new Date(time);
    }
}
