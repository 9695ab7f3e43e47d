package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_tool_local_permission.xml.
 */
public abstract class FragmentLocalPermissionBinding extends ViewDataBinding {
    public final Button permissionButton;

    protected FragmentLocalPermissionBinding(Object bindingComponent, View root, int localFieldCount, Button permissionButton) {
        super(bindingComponent, root, localFieldCount);
        this.permissionButton = permissionButton;
    }
}
