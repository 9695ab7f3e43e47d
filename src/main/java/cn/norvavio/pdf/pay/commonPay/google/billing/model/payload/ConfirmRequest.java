package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body that confirms a store purchase of an order on the pay server. toString gives the JSON that
 * is signed and sent.
 */
public class ConfirmRequest implements Serializable {

    @JSONField(name = "order_id")
    private String orderId;

    @JSONField(name = "token")
    private String token;

    /**
     * Price in micros, as text.
     */
    @JSONField(name = "amount")
    private String amount;

    @JSONField(name = "currency")
    private String currency;

    public ConfirmRequest(String orderId, String token, String amount, String currency) {
        this.orderId = orderId;
        this.token = token;
        this.amount = amount;
        this.currency = currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
