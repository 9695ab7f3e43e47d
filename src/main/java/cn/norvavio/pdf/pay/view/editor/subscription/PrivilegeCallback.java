package cn.norvavio.pdf.pay.view.editor.subscription;

/**
 * Answer of a privilege request: run the pending convert, or open the subscription page.
 */
public interface PrivilegeCallback {
    void startPendingConvert();

    void openSubscriptionPage();
}
