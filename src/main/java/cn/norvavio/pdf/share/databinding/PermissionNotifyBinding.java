package cn.norvavio.pdf.share.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of notify_permission_layout: the sheet's message and its three buttons.
 */
public abstract class PermissionNotifyBinding extends ViewDataBinding {
    public final TextView askText;
    public final TextView cancelText;
    public final TextView contentText;
    public final TextView okText;

    protected PermissionNotifyBinding(Object bindingComponent, View root, int localFieldCount,
                                      TextView askText, TextView cancelText, TextView contentText, TextView okText) {
        super(bindingComponent, root, localFieldCount);
        this.askText = askText;
        this.cancelText = cancelText;
        this.contentText = contentText;
        this.okText = okText;
    }
}
