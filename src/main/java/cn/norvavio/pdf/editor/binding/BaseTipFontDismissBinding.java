package cn.norvavio.pdf.editor.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Base for the "font missing" tip bar (pdf_toolbar_font_dismiss_layout): close, message, get font. */
public abstract class BaseTipFontDismissBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView obtainText;

    protected BaseTipFontDismissBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView closeButton, TextView messageText, TextView obtainText) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.messageText = messageText;
        this.obtainText = obtainText;
    }
}
