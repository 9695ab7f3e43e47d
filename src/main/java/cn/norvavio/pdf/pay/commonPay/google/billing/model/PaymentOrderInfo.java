/*
 * Records a completed payment's order, product, amount, currency and time, and converts to and
 * from JSON with fastjson. There are no JSONField names, so the keys are the camelCase property
 * names such as orderId and timeStamp. fromJson and toString therefore use the same keys.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PaymentOrderInfo implements Serializable {

    private int productType;
    /**
     * This is a long, so a missing timeStamp key parses to 0.
     */
    private long timeStamp;
    private String orderId;
    private String productId;
    /**
     * amount is kept as text and never parsed, so its format is whatever the caller supplied.
     */
    private String amount;
    private String currency;
    private String subscriptionPeriod;

    /**
     * fromJson needs this to create the object before its setters run.
     */
    public PaymentOrderInfo() { }

    public static PaymentOrderInfo fromJson(String json) {
        return JSON.parseObject(json, PaymentOrderInfo.class);
    }

    /**
     * subscriptionPeriod is not among the arguments and stays null until setSubscriptionPeriod or
     * fromJson fills it.
     */
    public PaymentOrderInfo(String orderId, String productId,
                            int productType, String amount,
                            String currency, long timeStamp) {
        this.orderId = orderId;
        this.productId = productId;
        this.productType = productType;
        this.amount = amount;
        this.currency = currency;
        this.timeStamp = timeStamp;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
