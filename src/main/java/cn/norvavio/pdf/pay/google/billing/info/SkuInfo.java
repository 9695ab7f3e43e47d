/*
 * Gson-mapped price entry holding a currency code, a price kept as a string, the SKU id and name,
 * and integer free and discount values.
 */
package cn.norvavio.pdf.pay.google.billing.info;

import com.google.gson.annotations.SerializedName;

public class SkuInfo {
    @SerializedName("currencyCode")
    public String currencyCode;
    @SerializedName("price")
    public String price;
    /**
     * The JSON key is "skudId", so input must use that spelling for skuId to be filled.
     */
    @SerializedName("skudId")
    public String skuId;
    @SerializedName("skuName")
    public String skuName;
    @SerializedName("free")
    public int free;
    @SerializedName("discount")
    public int discount;

    /**
     * Prints skuId under the label skudId and quotes free even though it is an int, producing
     * output such as free='3'.
     */
    @Override
    public String toString() {
        return "SkuInfo{" +
                "currencyCode='" + currencyCode + '\'' +
                ", skudId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", discount=" + discount +
                ", price='" + price + '\'' +
                ", free='" + free + '\'' +
                '}';
    }
}
