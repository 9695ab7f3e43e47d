/*
 * Carries the package name, type, name and currency of a subscription and renders them as a
 * fastjson JSON string through toString. GooglePayManager builds one per order and passes that
 * string, not the object, into PayOrderRequest.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import java.io.Serializable;

public class SubscriptionInfo implements Serializable {
    public SubscriptionInfo(String packageName, String subType, String subName, String currency) {
        this.packageName = packageName;
        // subType and subName are plain strings. GooglePayManager fills them with the price as
        // text and the item id.
        this.subType = subType;
        this.subName = subName;
        this.currency = currency;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSubName() {
        return this.subName;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }

    /**
     * Keys are written in snake_case: package_name, sub_type, sub_name and currency.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "package_name")
    private String packageName;

    @com.alibaba.fastjson.annotation.JSONField(name = "sub_type")
    private String subType;

    @com.alibaba.fastjson.annotation.JSONField(name = "sub_name")
    private String subName;

    @com.alibaba.fastjson.annotation.JSONField(name = "currency")
    private String currency;
}
