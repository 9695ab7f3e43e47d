/*
 * Holds one product's details in a plain mutable bean: it is created empty through the implicit
 * no-argument constructor, then filled and read through paired setters and getters. Three prices,
 * price, originalPrice and introductoryPrice, are each kept twice, once as a String and once as a
 * long in micros. Each setter writes only its own field, so the class never derives one form from
 * the other or checks them against each other.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import java.io.Serializable;

/*
 产品对象
 */
public class ProductDetail implements Serializable {

    private String description;
    /**
     * freeTrialPeriod and introductoryPricePeriod are free text; nothing here parses them or
     * checks their form.
     */
    private String freeTrialPeriod;
    private String iconUrl;
    private String introductoryPrice;
    /**
     * This is a primitive long, so it reads 0 until set, and a 0 cannot tell an unset value from a
     * set zero.
     */
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String price;
    /**
     * Like the other micros fields this is a long, while PurchaseOrder's priceAmountMicros is a
     * String, so moving a value between the two needs a conversion.
     */
    private long priceAmountMicros;
    /**
     * priceCurrencyCode is separate from the price strings and is not checked against them.
     */
    private String priceCurrencyCode;
    /**
     * sku is a String and thirdSkuId is a separate int; neither is derived from the other.
     */
    private String sku;
    private String subscriptionPeriod;//订阅类型
    /**
     * The only nested object. It is null until setBillProductInfo runs, and under Java
     * serialization a non-null value must itself be serializable or writing this object fails.
     */
    private BillProductInfo billProductInfo;
    private String title;
    private String type;
    /**
     * ints default to 0, so thirdSkuId, introductoryPriceCycles and windowId all read 0 when never
     * set.
     */
    private int thirdSkuId;
    private int introductoryPriceCycles;
    private int windowId;

    /**
     * Returns the held reference, not a copy, so changes made through it also affect this
     * ProductDetail.
     */
    public BillProductInfo getBillProductInfo() {
        return billProductInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public int getIntroductoryPriceCycles() {
        return introductoryPriceCycles;
    }

    public String getIntroductoryPricePeriod() {
        return introductoryPricePeriod;
    }

    public String getOriginalPrice() {
        return originalPrice;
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

    public String getSubscriptionPeriod() {
        return subscriptionPeriod;
    }

    public int getThirdSkuId() {
        return thirdSkuId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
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

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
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

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setThirdSkuId(int thirdSkuId) {
        this.thirdSkuId = thirdSkuId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWindowId(int windowId) {
        this.windowId = windowId;
    }
}
