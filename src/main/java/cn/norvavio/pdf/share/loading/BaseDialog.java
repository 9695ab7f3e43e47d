package cn.norvavio.pdf.share.loading;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * A dialog showing the layout {@link #getLayoutId()}. When the layout is a data binding layout,
 * {@link #binding} holds its binding (else null). {@link #initView()} runs once the content is set.
 *
 * @param <T> the binding of the layout
 */
public abstract class BaseDialog<T> extends Dialog {
    protected T binding;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutId();

    /** Sets up the views after the content is set. */
    protected void initView() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(content);
        Object tag = content.getTag();
        if (tag instanceof String && ((String) tag).startsWith("layout/")) {
            ViewDataBinding bound = DataBindingUtil.bind(content);
            binding = (T) bound;
        }
        initView();
    }

    public T getBinding() {
        return binding;
    }

    /** Shows the dialog; {@code cancelable}: back and a touch outside close it. */
    public void showDialog(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show();
    }
}
