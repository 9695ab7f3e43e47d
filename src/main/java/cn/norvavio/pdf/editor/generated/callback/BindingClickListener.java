package cn.norvavio.pdf.editor.generated.callback;

import android.view.View;

/**
 * Click listener of a generated binding: hands the click to the binding with the listener's id.
 */
public final class BindingClickListener implements View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public BindingClickListener(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId, View callbackArg_0);
    }
}
