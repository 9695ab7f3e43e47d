package cn.norvavio.pdf.pay.callback;

/**
 * Progress hooks for a payment. onPayError receives the same responseCode and debugMsg pair as
 * PayResultCallback.onError.
 */
public interface PayStateListener {
    /**
     * on start
     */
    void onStart();

    /**
     * on finish
     */
    void onFinish();

    /**
     * on loading
     */
    void onLoading();

    /**
     * on cancel
     */
    void onCancel();

    /**
     * on error
     *
     * @param responseCode the responseCode for the billing result
     * @param debugMsg the debugMsg for the error
     */
    void onPayError(int responseCode, String debugMsg);
}
