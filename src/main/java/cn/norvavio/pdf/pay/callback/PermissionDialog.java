package cn.norvavio.pdf.pay.callback;

/**
 * Whatever a pay page shows while it waits for the store's permission and products; dismissed
 * once the products are there.
 */
public interface PermissionDialog {
    void dismiss();
}
