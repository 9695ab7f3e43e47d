package cn.norvavio.pdf.editor.generated.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text watcher of a generated binding: hands each text change to the binding with the watcher's id.
 */
public final class OnInputTextWatcher implements TextViewBindingAdapter.OnTextChanged {
    final OnInputTextCallback mListener;
    final int mSourceId;

    public OnInputTextWatcher(OnInputTextCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        mListener.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }

    public interface OnInputTextCallback {
        void onTextChanged(int sourceId, CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4);
    }
}
