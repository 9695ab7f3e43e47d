/*
 * Holds one purchase order. Product type, product id, confirm URL, order id, user, region and
 * third sku id come in through the constructor. The price currency, the price amount and the
 * PayItem payInfo stay null until their setters run.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.pdf.pay.google.billing.info.PayItem;

import java.io.Serializable;

public class PurchaseOrder implements Serializable {

    /**
     * productType and thirdSkuId are ints and the other identity fields are Strings, including
     * uid, which PayOrderRequest holds as an int.
     */
    private int productType;
    private String productId;
    private String confirmUrl;
    private String orderId;

    private String uid;
    private String region;
    private int thirdSkuId;
    private String priceCurrencyCode;
    /**
     * Held as text; nothing here parses it, so any number format the caller sets is kept as given.
     */
    private String priceAmountMicros;
    /**
     * Null until setPayInfo runs. Under Java serialization a non-null PayItem must itself be
     * serializable for this object to serialize.
     */
    private PayItem payInfo;

    /**
     * Takes seven values and checks none of them, so null strings pass straight into the fields.
     */
    public PurchaseOrder(int productType, String productId,
                         String confirmUrl, String orderId,
                         String uid, String region,
                         int thirdSkuId) {
        this.productType = productType;
        this.productId = productId;
        this.confirmUrl = confirmUrl;
        this.orderId = orderId;
        this.uid = uid;
        this.region = region;
        this.thirdSkuId = thirdSkuId;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public PayItem getPayInfo() {
        return payInfo;
    }

    public String getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public String getRegion() {
        return region;
    }

    public int getThirdSkuId() {
        return thirdSkuId;
    }

    public String getUid() {
        return uid;
    }

    public void setConfirmUrl(String confirmUrl) {
        this.confirmUrl = confirmUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayInfo(PayItem payInfo) {
        this.payInfo = payInfo;
    }

    public void setPriceAmountMicros(String priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setThirdSkuId(int thirdSkuId) {
        this.thirdSkuId = thirdSkuId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
