package cn.norvavio.pdf.share.widget.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.pdf.share.widget.span.LinkSpan;

/**
 * A consent description followed by its options as links, shown in the anchor view: the anchor
 * itself when it is a TextView, else a TextView added to it.
 */
public final class ClickableText {

    private final LinkSpan linkSpan;

    private ClickableText(ConsentDialogBuilder builder) {
        TextView textView;
        if (builder.anchorView instanceof TextView) {
            textView = (TextView) builder.anchorView;
        } else {
            ViewGroup container = (ViewGroup) builder.anchorView;
            container.removeAllViews();
            textView = new TextView(container.getContext());
            container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinkSpan.LinkSpanBuilder spanBuilder = new LinkSpan.LinkSpanBuilder()
                .setText(builder.description)
                .setColor(builder.buttonColor)
                .setUnderline(false)
                .setTarget(textView);
        if (builder.linkEnabled) {
            spanBuilder.setLinks(builder.options);
        }
        linkSpan = spanBuilder.build();
    }

    public ClickableText setOnItemClickListener(OnItemClickListener listener) {
        linkSpan.setOnSpanClick(listener::onItemClick);
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String name);
    }

    public static final class ConsentDialogBuilder {
        private CharSequence description;
        private boolean linkEnabled;
        private int buttonColor;
        private String[] options = new String[0];
        private View anchorView;

        public ConsentDialogBuilder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public ConsentDialogBuilder setLinkEnabled(boolean linkEnabled) {
            this.linkEnabled = linkEnabled;
            return this;
        }

        public ConsentDialogBuilder setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
            return this;
        }

        public ConsentDialogBuilder setOptions(String... options) {
            this.options = options;
            return this;
        }

        public ConsentDialogBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public ClickableText build() {
            return new ClickableText(this);
        }
    }
}
