/*
 * Holds one SKU entry read by Gson: names, ids, a type, a display location, a pay_ways string, a
 * free-day count and a parallel set of discount_ fields. The fields are public and also have
 * getters and setters, so they can be read either way. SkuInfoResponse returns a list of these
 * entries under the data key.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuInfo implements ConfigSource {

    @Expose
    @SerializedName("sku_name")
    public String skuName;

    @Expose
    @SerializedName("sku_id")
    public String skuId;

    @Expose
    @SerializedName("wps_sku_id")
    public String wpsSkuId;

    @Expose
    @SerializedName("sku_type")
    public String skuType;

    /**
     * showLocation and freeDays are ints, so each defaults to 0 when the JSON omits its key.
     */
    @Expose
    @SerializedName("show_location")
    public int showLocation;

    /**
     * The three discount fields mirror sku_id, sku_name and wps_sku_id under discount_ keys. Each
     * is null when its key is absent, and nothing here checks that they are set together.
     */
    @Expose
    @SerializedName("discount_sku_id")
    public String discountSkuId;

    /**
     * The field and its accessors keep the snake_case name pay_ways, and the value is held as one
     * String, not a list.
     */
    @Expose
    @SerializedName("pay_ways")
    public String pay_ways;

    @Expose
    @SerializedName("discount_sku_name")
    public String discountSkuName;

    @Expose
    @SerializedName("discount_wps_sku_id")
    public String discountWpsSkuId;

    @Expose
    @SerializedName("free_days")
    public int freeDays;

    public String getDiscountSkuId() {
        return discountSkuId;
    }

    public String getDiscountSkuName() {
        return discountSkuName;
    }

    public String getDiscountWpsSkuId() {
        return discountWpsSkuId;
    }

    public int getFreeDays() {
        return freeDays;
    }

    public String getPay_ways() {
        return pay_ways;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getWpsSkuId() {
        return wpsSkuId;
    }

    public void setDiscountSkuId(String discountSkuId) {
        this.discountSkuId = discountSkuId;
    }

    public void setDiscountSkuName(String discountSkuName) {
        this.discountSkuName = discountSkuName;
    }

    public void setDiscountWpsSkuId(String discountWpsSkuId) {
        this.discountWpsSkuId = discountWpsSkuId;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPay_ways(String pay_ways) {
        this.pay_ways = pay_ways;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public void setWpsSkuId(String wpsSkuId) {
        this.wpsSkuId = wpsSkuId;
    }

    public static class SkuInfoResponse extends BaseResponse {

        @Expose
        @SerializedName("data")
        private List<SkuInfo> data;

        public List<SkuInfo> getData() {
            return data;
        }

        public void setData(List<SkuInfo> data) {
            this.data = data;
        }
    }
}
