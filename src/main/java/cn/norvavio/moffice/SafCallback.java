package cn.norvavio.moffice;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * The outcome of a system document picker: the picked or created documents, or a cancel.
 */
public interface SafCallback {
    void onResult(Intent data, List<Uri> uris);

    void onCancel();
}
