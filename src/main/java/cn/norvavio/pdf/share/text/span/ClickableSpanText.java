package cn.norvavio.pdf.share.text.span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A text whose given parts are clickable links (coloured, optionally bold and underlined). A
 * click reports the view and the clicked part's text to the listener.
 */
public class ClickableSpanText {

    public interface OnSpanClickListener {
        void onSpanClick(View view, String text);
    }

    private OnSpanClickListener listener;

    private ClickableSpanText() {
    }

    public ClickableSpanText setOnSpanClickListener(OnSpanClickListener listener) {
        this.listener = listener;
        return this;
    }

    public static class Builder {
        private String text = "";
        private boolean underline = true;
        private boolean bold;
        private int spanColor;
        private final List<String> spanTexts = new ArrayList<>();
        private TextView textView;

        public Builder setText(String text) {
            this.text = text != null ? text : "";
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public Builder setSpanColor(int color) {
            this.spanColor = color;
            return this;
        }

        public Builder setSpanTexts(String... texts) {
            spanTexts.clear();
            for (String t : texts) {
                if (t != null && !t.isEmpty()) {
                    spanTexts.add(t);
                }
            }
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        /**
         * Puts the text with its links into the text view; each part is linked where it first
         * occurs in the text.
         */
        public ClickableSpanText build() {
            ClickableSpanText result = new ClickableSpanText();
            SpannableString spannable = new SpannableString(text);
            for (String part : spanTexts) {
                int start = text.indexOf(part);
                if (start < 0) {
                    continue;
                }
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (result.listener != null) {
                            result.listener.onSpanClick(widget, part);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(spanColor != 0 ? spanColor : ds.linkColor);
                        ds.setUnderlineText(underline);
                        if (bold) {
                            ds.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    }
                }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textView != null) {
                textView.setText(spannable);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(0);
            }
            return result;
        }
    }
}
