package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One link of a created order. The first link of an order answer is the address its purchase is
 * confirmed at.
 */
public class OrderLink implements Serializable {

    @JSONField(name = "href")
    private String href;

    /**
     * No-argument constructor that fastjson uses.
     */
    public OrderLink() { }

    public OrderLink(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
