/*
 * Stores one purchase record of user, product, product type, token and time. The only constructor
 * takes all five, so each must be supplied at creation, and each can be changed later through its
 * setter.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.io.Serializable;

public class PurchaseRecord implements Serializable {

    private String uid;
    private String productId;
    private int productType;
    /**
     * token is stored exactly as passed and returned unchanged by getToken.
     */
    private String token;
    /**
     * timeStamp is a plain long; the class sets no unit or range on it.
     */
    private long timeStamp;

    public PurchaseRecord(String uid, String productId, int productType, String token, long timeStamp) {
        this.uid = uid;
        this.productId = productId;
        this.productType = productType;
        this.token = token;
        this.timeStamp = timeStamp;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductType() {
        return productType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
