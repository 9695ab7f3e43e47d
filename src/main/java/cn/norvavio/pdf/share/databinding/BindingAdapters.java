package cn.norvavio.pdf.share.databinding;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters of the layouts: click handlers and enabled state.
 */
public final class BindingAdapters {
    private BindingAdapters() {
    }

    @BindingAdapter("onClick")
    public static void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @BindingAdapter("clickListener")
    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @BindingAdapter("onClickListener")
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /** Enabled views are opaque, disabled ones faded. */
    @BindingAdapter("enabled")
    public static void setEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }
}
