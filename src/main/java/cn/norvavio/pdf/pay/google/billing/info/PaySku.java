/*
 * Serializable SKU description that Gson fills from snake_case JSON keys, with plain accessors and
 * a set of period checks. Each is* method first rejects a null or empty skuType. It then tests
 * whether skuType contains a fixed lowercase substring, so matching is partial and case-sensitive.
 * The free variants also require freeDays above zero. One type can satisfy several checks; for
 * example, a monthly SKU with free days passes both isMonth and isMonthFree.
 */
package cn.norvavio.pdf.pay.google.billing.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaySku implements Serializable {
    /**
     * Each SerializedName ties a private field to its JSON key. Renaming the Java field leaves the
     * wire format unchanged, but changing the annotation value changes it.
     */
    @SerializedName("sku_id")
    private String skuId;
    @SerializedName("third_sku_id")
    private int thirdSkuId;
    @SerializedName("wps_sku_id")
    private String wpsSkuId;
    @SerializedName("window_id")
    private int windowId;
    @SerializedName("sku_name")
    private String skuName;
    @SerializedName("sku_type")
    private String skuType;
    @SerializedName("pay_ways")
    private String payWays;
    @SerializedName("is_discount")
    private boolean isDiscount;
    @SerializedName("free_days")
    private int freeDays;

    public int getFreeDays() {
        return freeDays;
    }

    public String getPayWays() {
        return payWays;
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

    public int getThirdSkuId() {
        return thirdSkuId;
    }

    public int getWindowId() {
        return windowId;
    }

    public String getWpsSkuId() {
        return wpsSkuId;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setFreeDays(int freeDays) {
        this.freeDays = freeDays;
    }

    public void setPayWays(String payWays) {
        this.payWays = payWays;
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

    public void setThirdSkuId(int thirdSkuId) {
        this.thirdSkuId = thirdSkuId;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }

    public void setWpsSkuId(String wpsSkuId) {
        this.wpsSkuId = wpsSkuId;
    }

    /**
     * Guard shared by every period check, so they return false instead of throwing when the type
     * is missing.
     */
    public boolean skuTypeNullOrEmpty() {
        return (skuType == null || skuType.isEmpty());
    }

    public boolean isWeek() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        return skuType.contains("weekly");
    }

    /**
     * This is a substring test, so "monthly_plus" also counts, while "Monthly" does not because
     * contains is case-sensitive.
     */
    public boolean isMonth() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        return skuType.contains("monthly");
    }

    /**
     * Example: skuType "monthly" with freeDays 7 gives true; the same type with freeDays 0 gives
     * false while isMonth stays true.
     */
    public boolean isMonthFree() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        return skuType.contains("monthly") && freeDays > 0;
    }

    public boolean isQuarterly() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        return skuType.contains("quarterly");
    }

    public boolean isQuarterlyFree() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        return skuType.contains("quarterly") && freeDays > 0;
    }

    public boolean isHalfYearly() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        // isYearly looks for "annual", not "yearly", so a type containing only "halfyearly" is not
        // also reported as yearly.
        return skuType.contains("halfyearly");
    }

    public boolean isYearly() {
        if (skuTypeNullOrEmpty()) {
            return false;
        }
        // Any type containing "annual", including "annual cheap", already returns true on the
        // first test.
        return skuType.contains("annual") || skuType.contains("annual cheap");
    }
}
