package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Images into views and bitmaps through Glide.
 */
public final class ImageLoader {
    /** Told when an image was set into its view, or could not be made. */
    public interface Listener {
        void onLoaded(ImageView view, Bitmap bitmap);

        void onFailed(ImageView view);
    }

    private ImageLoader() {
    }

    /** Cached in memory and on disk, decoded as the view needs. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /** The image at {@code url} (or a placeholder while it loads and when it fails). */
    public static void loadImage(Context context, String url, ImageView view, int placeholderRes) {
        Glide.with(context).load(url).apply(defaultOptions().placeholder(placeholderRes).error(placeholderRes)).into(view);
    }

    /** A drawable (also an animated one) of the app. */
    public static void load(Context context, int resId, ImageView view, RequestOptions options) {
        Glide.with(context).load(resId).apply(options == null ? defaultOptions() : options).into(view);
    }

    /** The image at {@code url} as a square bitmap of {@code size} px into {@code target}. */
    public static void loadBitmap(Context context, String url, RequestOptions options, int size, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).apply((options == null ? defaultOptions() : options).override(size, size))
                .into(target);
    }
}
