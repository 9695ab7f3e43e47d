package cn.norvavio.pdf.share.databinding;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layout values a view model hands to its views. Zero (or less) means "leave as laid out".
 */
public final class ViewStateBindings {
    private ViewStateBindings() {
    }

    /**
     * @param textStyle    a Typeface style (Typeface.BOLD ...) for a text view; 0 keeps it
     * @param topMargin    in pixels
     * @param bottomMargin in pixels
     */
    public static void setMargins(View view, int textStyle, int topMargin, int bottomMargin) {
        if (textStyle > 0 && view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTypeface(Typeface.create(text.getTypeface(), textStyle));
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams && (topMargin > 0 || bottomMargin > 0)) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            if (topMargin > 0) {
                margins.topMargin = topMargin;
            }
            if (bottomMargin > 0) {
                margins.bottomMargin = bottomMargin;
            }
            view.setLayoutParams(margins);
        }
    }

    /**
     * @param width       in pixels
     * @param height      in pixels
     * @param startMargin in pixels
     */
    public static void setLayoutParams(View view, int width, int height, int startMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || (width <= 0 && height <= 0 && startMargin <= 0)) {
            return;
        }
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        if (startMargin > 0 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMarginStart(startMargin);
        }
        view.setLayoutParams(params);
    }
}
