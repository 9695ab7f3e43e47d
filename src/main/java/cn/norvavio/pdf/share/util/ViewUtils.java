package cn.norvavio.pdf.share.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.textfield.TextInputLayout;

/**
 * View helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Keeps the view clear of the status bar: its top padding grows by the bar's height. */
    public static void applyWindowInsets(View view) {
        if (view == null) return;
        int top = view.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(v.getPaddingLeft(), top + bars.top, v.getPaddingRight(), v.getPaddingBottom());
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Shows (or with null clears) the error on the input: the view itself when it is an input
     * layout or a text field, else the first text field inside it.
     */
    public static void setError(View view, CharSequence error) {
        if (view instanceof TextInputLayout) {
            ((TextInputLayout) view).setError(error);
        } else if (view instanceof TextView) {
            ((TextView) view).setError(error);
        } else if (view instanceof ViewGroup) {
            TextView field = firstText((ViewGroup) view);
            if (field != null) field.setError(error);
        }
    }

    private static TextView firstText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) return (TextView) child;
            if (child instanceof ViewGroup) {
                TextView found = firstText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
