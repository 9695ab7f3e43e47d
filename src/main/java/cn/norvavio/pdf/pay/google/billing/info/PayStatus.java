/*
 * Mutable holder for the outcome of a payment attempt: success, cancel and refresh flags, the pay
 * URL, the order id and a message. All flags start false and all strings start null until their
 * setters are called.
 */
package cn.norvavio.pdf.pay.google.billing.info;

public class PayStatus {
    private boolean success;
    private boolean needsRefresh;
    private boolean cancelled;
    private String payUrl;
    private String payOrderId;
    private boolean hasPaid;

    public String getPayMessage() {
        return payMessage;
    }

    public void setPayMessage(String payMessage) {
        this.payMessage = payMessage;
    }

    private String payMessage;

    public String getPayUrl() {
        return payUrl;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    /**
     * needsRefresh is independent of success and cancelled; nothing in this class keeps the three
     * flags mutually exclusive.
     */
    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setHasPaid(boolean hasPaid) {
        this.hasPaid = hasPaid;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
