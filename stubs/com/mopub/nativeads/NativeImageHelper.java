// Stands in for the ad SDK's image loader: shows a local file's image; remote images are not
// fetched (no network), so the view keeps its placeholder.
package com.mopub.nativeads;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

public final class NativeImageHelper {
    private NativeImageHelper() {
    }

    public static void loadImageView(String url, ImageView imageView, Object unused) {
        if (url == null || imageView == null) return;
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }
}
