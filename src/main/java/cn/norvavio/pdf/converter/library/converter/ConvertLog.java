package cn.norvavio.pdf.converter.library.converter;

import android.util.Log;

/**
 * Debug log of the converter: the parts are joined with spaces.
 */
public final class ConvertLog {
    private ConvertLog() {
    }

    public static void log(String tag, String... parts) {
        Log.d(tag, String.join(" ", parts));
    }
}
