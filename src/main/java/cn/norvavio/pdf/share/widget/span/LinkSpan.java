package cn.norvavio.pdf.share.widget.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A text with named links in it: each link name is made clickable where the text holds it (it is
 * appended when the text does not), and a click tells the listener which name was clicked.
 */
public final class LinkSpan {

    private final TextView target;
    private OnSpanClickListener listener;

    private LinkSpan(LinkSpanBuilder builder) {
        this.target = builder.target;
        SpannableStringBuilder text = new SpannableStringBuilder(builder.text == null ? "" : builder.text);
        for (String name : builder.links) {
            int start = text.toString().indexOf(name);
            if (start < 0) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                start = text.length();
                text.append(name);
            }
            text.setSpan(new NameSpan(name, builder.color, builder.underline), start, start + name.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setText(text);
    }

    public LinkSpan setOnSpanClick(OnSpanClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnSpanClickListener {
        void onSpanClick(View view, String spanName);
    }

    private final class NameSpan extends ClickableSpan {
        private final String name;
        private final int color;
        private final boolean underline;

        NameSpan(String name, int color, boolean underline) {
            this.name = name;
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onSpanClick(widget, name);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(underline);
        }
    }

    public static final class LinkSpanBuilder {
        private CharSequence text;
        private boolean underline;
        private int color;
        private final List<String> links = new ArrayList<>();
        private TextView target;

        public LinkSpanBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public LinkSpanBuilder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public LinkSpanBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public LinkSpanBuilder setLinks(String... names) {
            Collections.addAll(links, names);
            return this;
        }

        public LinkSpanBuilder setTarget(TextView target) {
            this.target = target;
            return this;
        }

        public LinkSpan build() {
            return new LinkSpan(this);
        }
    }
}
