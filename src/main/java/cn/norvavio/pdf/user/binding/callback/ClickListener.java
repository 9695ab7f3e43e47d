package cn.norvavio.pdf.user.binding.callback;

import android.view.View;

/**
 * A click listener of a binding that hands the click to the binding with its source id, so one
 * handler serves every clickable view of a layout.
 */
public final class ClickListener implements View.OnClickListener {
    private final OnClickHandler handler;
    private final int sourceId;

    public ClickListener(OnClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        handler.onClick(sourceId, view);
    }

    public interface OnClickHandler {
        void onClick(int sourceId, View callbackArg);
    }
}
