package cn.norvavio.pdf.picture.binding.callback;

import android.view.View;

/**
 * A view's click handed to the binding's callback with the source id the binding gave it.
 */
public final class CameraClickListener implements View.OnClickListener {

    public interface Callback {
        void onClick(int sourceId, View callbackArg0);
    }

    private final Callback callback;
    private final int sourceId;

    public CameraClickListener(Callback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        callback.onClick(sourceId, view);
    }
}
