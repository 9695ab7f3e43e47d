package cn.norvavio.moffice;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** Result of a system document picker (storage access framework). */
public interface SafCallback {
    void onPick(Intent data, List<Uri> uris);

    void onCancel();
}
