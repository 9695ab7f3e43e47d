/*
 * Mutable record for one purchasable item, holding its name, quantity, period, id, type, integer
 * price, currency and an attached GoogleSkuDetail.
 */
package cn.norvavio.pdf.pay.google.billing.info;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.GoogleSkuDetail;

public class PayItem {

    public String itemName;

    public int quantity;

    public int period;

    public String itemId;

    public String itemType;

    public String currency;

    public GoogleSkuDetail orderInfo;

    public int price;

    /**
     * Leaves every field at its default: null for the strings and the detail, zero for the
     * numbers.
     */
    public PayItem() {

    }

    /**
     * Sets six fields; currency and orderInfo stay null until they are assigned directly.
     */
    public PayItem(String itemName, int quantity, int period, String itemId, String itemType, int price) {
        this.itemName = itemName;
        this.quantity = quantity;
        this.period = period;
        this.itemId = itemId;
        this.itemType = itemType;
        this.price = price;
    }
}
