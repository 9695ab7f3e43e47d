package cn.norvavio.pdf.viewer.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.base.AppContext;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

/**
 * Colours of the reader window (R.styleable.reader_window_*) from the day or night reader style.
 */
public class ThemeHelper {

    public static int getThemeColor(int styleableIndex) {
        Context context = AppContext.getContext();
        int style = ReaderSettings.getInstance().isNightMode() ? R.style.ReaderWindowNight : R.style.ReaderWindowDay;
        TypedArray values = context.obtainStyledAttributes(style, R.styleable.reader_window);
        try {
            return values.getColor(styleableIndex, Color.BLACK);
        } finally {
            values.recycle();
        }
    }

    /**
     * Sets the text colour of each view; Integer.MIN_VALUE for the hint colour leaves it as it
     * is.
     */
    public static void applyTextColors(int hintColor, int textColor, TextView... views) {
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            view.setTextColor(textColor);
            if (hintColor != Integer.MIN_VALUE) {
                view.setHintTextColor(hintColor);
            }
        }
    }

    public static void tintIcons(int color, ImageView... views) {
        for (ImageView view : views) {
            if (view != null) {
                view.setColorFilter(color);
            }
        }
    }
}
