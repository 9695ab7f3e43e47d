package cn.norvavio.pdf.viewer.core.history;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.share.progress.ReadProgress;

import com.google.gson.Gson;

/**
 * Reading progress per file path, kept in preferences as JSON.
 */
public class ReadHistory {
    private static final String PREFS = "pdf_read_history";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(String path, ReadProgress progress) {
        if (path == null || progress == null) {
            return;
        }
        prefs().edit().putString(path, GSON.toJson(progress)).apply();
    }

    public static ReadProgress load(String path) {
        String json = path == null ? null : prefs().getString(path, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, ReadProgress.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
