package cn.norvavio.pdf.pay.view.editor.subscription;

/**
 * Answer of a convert request: go on with the convert, open the paywall, or the paywall came
 * back without the privilege.
 */
public interface PayCallback {
    void onConvertReady();

    void onPayCancelled();

    void onSubmitPay();
}
