package cn.norvavio.pdf.share.ui.widgets.share.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// addresses of the app's files for other apps (the app's FileProvider).
 */
public final class UriHelper {
    private UriHelper() {
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }
}
