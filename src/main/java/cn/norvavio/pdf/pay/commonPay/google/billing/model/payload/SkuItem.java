/*
 * Describes one sku line of an order (id, type, name, count and third-party id) as a serializable
 * bean that fastjson writes with snake_case keys. GooglePayManager puts a single instance in the
 * sku list of each PayOrderRequest.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import java.io.Serializable;

public class SkuItem implements Serializable {
    /**
     * The empty constructor allows creation without values; the fields are then filled through the
     * setters.
     */
    public SkuItem() {
    }

    public SkuItem(long skuId, int skuType, String skuName, int skuCount, String thirdSkuId) {
        this.skuId = skuId;
        this.skuType = skuType;
        this.skuName = skuName;
        this.skuCount = skuCount;
        this.thirdSkuId = thirdSkuId;
    }

    public int getSkuCount() {
        return this.skuCount;
    }

    public long getSkuId() {
        return this.skuId;
    }

    public String getSkuName() {
        return this.skuName;
    }

    public int getSkuType() {
        return this.skuType;
    }

    public String getThirdSkuId() {
        return this.thirdSkuId;
    }

    public void setSkuCount(int skuCount) {
        this.skuCount = skuCount;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(int skuType) {
        this.skuType = skuType;
    }

    public void setThirdSkuId(String thirdSkuId) {
        this.thirdSkuId = thirdSkuId;
    }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }

    /**
     * The ordinal values fix the JSON key order as sku_id, sku_type, sku_name, sku_count,
     * third_sku_id.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "sku_id", ordinal = 0)
    private long skuId;
    @com.alibaba.fastjson.annotation.JSONField(name = "sku_type", ordinal = 1)
    private int skuType;
    @com.alibaba.fastjson.annotation.JSONField(name = "sku_name", ordinal = 2)
    private String skuName;
    @com.alibaba.fastjson.annotation.JSONField(name = "sku_count", ordinal = 3)
    private int skuCount;
    @com.alibaba.fastjson.annotation.JSONField(name = "third_sku_id", ordinal = 4)
    private String thirdSkuId;
}
