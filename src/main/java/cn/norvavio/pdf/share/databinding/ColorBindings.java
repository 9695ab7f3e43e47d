package cn.norvavio.pdf.share.databinding;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.databinding.BindingAdapter;

/**
 * Binding adapters for colours and images.
 */
public final class ColorBindings {
    private ColorBindings() {
    }

    @BindingAdapter("cardBackgroundColor")
    public static void setCardBackgroundColor(CardView view, int color) {
        view.setCardBackgroundColor(color);
    }

    @BindingAdapter("imageTint")
    public static void setImageTint(ImageView view, int color) {
        view.setImageTintList(color == 0 ? null : ColorStateList.valueOf(color));
    }

    @BindingAdapter("imageBitmap")
    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
