package cn.norvavio.pdf.pay.billing.google.client.listener;

/**
 * Result of connecting to the billing channel. A code of 0 means the channel is ready; any other
 * code carries the reason in the message.
 */
public interface BillingInitListener {
    /**
     * @param responseCode 0 on success, a negative channel code otherwise
     * @param debugMsg     the message for the result
     */
    void onInitResult(int responseCode, String debugMsg);
}
