/*
 * Describes one purchasable SKU on top of ProductBase: display strings for the title, description
 * and prices, numeric price amounts as longs, a currency code, ids and a window id. The fields
 * carry @SerializedName but not @Expose, so a default Gson instance maps them and one built to
 * require @Expose skips them. BillProductInfo is attached afterwards through setBillProductInfo.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.pay.callback.product.ProductBase;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillProductInfo;
import com.google.gson.annotations.SerializedName;

public class SkuDetail extends ProductBase  {
    @SerializedName("description")
    private String description;

    /**
     * The key introductoryPrice is camelCase while the other price keys are snake_case, so any
     * rename must keep each key exactly as the JSON spells it.
     */
    @SerializedName("introductoryPrice")
    private String introductoryPrice;

    /**
     * The amount fields are longs that default to 0 when their keys are absent, so a 0 cannot be
     * told apart from a missing value.
     */
    @SerializedName("introductory_price_amount_micros")
    private long introductoryPriceAmountMicros;

    @SerializedName("price")
    private String price;

    @SerializedName("original_price_amount_micros")
    private long originalPriceAmountMicros;

    @SerializedName("price_amount_micros")
    private long priceAmountMicros;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    /**
     * The sku_id key lands in the field sku, which is read and written through getSku and setSku;
     * third_sku_id is a separate int.
     */
    @SerializedName("sku_id")
    private String sku;

    @SerializedName("third_sku_id")
    private int thirdSkuId;

    @SerializedName("title")
    private String title;

    @SerializedName("window_id")
    private int windowId;

    /**
     * Has no explicit JSON key, so it stays null unless a caller uses setBillProductInfo or the
     * JSON happens to carry a billProductInfo key, which Gson maps by field name.
     */
    private BillProductInfo billProductInfo;

    public BillProductInfo getBillProductInfo() {
        return billProductInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public int getThirdSkuId() {
        return thirdSkuId;
    }

    public String getTitle() {
        return title;
    }

    public int getWindowId() {
        return windowId;
    }

    public void setBillProductInfo(BillProductInfo billProductInfo) {
        this.billProductInfo = billProductInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setThirdSkuId(int thirdSkuId) {
        this.thirdSkuId = thirdSkuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }
}
