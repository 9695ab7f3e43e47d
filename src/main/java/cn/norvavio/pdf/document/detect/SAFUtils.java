package cn.norvavio.pdf.document.detect;

import android.content.Context;

import java.io.File;

/**
 * SAF checks of the document lists.
 */
public final class SAFUtils {
    private SAFUtils() {
    }

    /**
     * The app's bundled guide, which the lists show without SAF records or prompts.
     */
    public static boolean isSampleFile(Context context, File file) {
        return DocumentDetector.isSampleFile(context, file);
    }
}
