package cn.norvavio.pdf.share.ui.widgets.file.uri;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content URI for a file that another app may open, through the app's file provider
 * ("<package>.fileProvider"); a file outside the provider's paths falls back to a file URI.
 */
public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }
}
