/*
 * Holds one purchase's payment data (uid, product, package, token, currency, amount and product
 * type) as a serializable bean. Its toString renders the bean as fastjson JSON. The JSONField
 * annotations rename the fields to snake_case keys such as product_id and package_name in that
 * output. amount is kept as a string, while productType is an int.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import java.io.Serializable;

public class PaymentOrder implements Serializable {
    /**
     * All seven fields are set here, and there is no empty constructor, so every instance starts
     * populated from the arguments.
     */
    public PaymentOrder(String uid, String productId, String packageName, String token, String currency, String amount, int productType) {
        this.uid = uid;
        this.productId = productId;
        this.packageName = packageName;
        this.token = token;
        this.currency = currency;
        this.amount = amount;
        this.productType = productType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getProductId() {
        return this.productId;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Produces JSON rather than a debug string, so code that logs or concatenates this object
        // gets the serialized payload.
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }

    @com.alibaba.fastjson.annotation.JSONField(name = "uid")
    private String uid;

    @com.alibaba.fastjson.annotation.JSONField(name = "product_id")
    private String productId;

    @com.alibaba.fastjson.annotation.JSONField(name = "package_name")
    private String packageName;

    @com.alibaba.fastjson.annotation.JSONField(name = "token")
    private String token;

    @com.alibaba.fastjson.annotation.JSONField(name = "currency")
    private String currency;

    @com.alibaba.fastjson.annotation.JSONField(name = "amount")
    private String amount;

    @com.alibaba.fastjson.annotation.JSONField(name = "product_type")
    private int productType;
}
