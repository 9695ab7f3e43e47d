/*
 * Carries the reply to an order request, built from JSON by fastjson: fromJson maps the code,
 * message, third_product_id, order_id and links keys onto the fields through the no-argument
 * constructor and the setters.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.OrderLink;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderResponse implements Serializable {

    @JSONField(name = "code")
    private int code;
    @JSONField(name = "message")
    private String message;
    @JSONField(name = "third_product_id")
    private String thirdProductId;
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "links")
    private List<OrderLink> links;

    /**
     * fromJson needs this to build an empty instance before filling it, so code stays 0 and the
     * other fields stay null for any key the JSON lacks.
     */
    public OrderResponse() { }

    public static OrderResponse fromJson(String json) {
        return JSON.parseObject(json, OrderResponse.class);
    }

    public int getCode() {
        return code;
    }

    public List<OrderLink> getLinks() {
        return links;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLinks(List<OrderLink> links) {
        this.links = links;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setThirdProductId(String thirdProductId) {
        this.thirdProductId = thirdProductId;
    }

    /**
     * Leaves thirdProductId null, since this constructor takes no such argument; only
     * setThirdProductId or fromJson fill it.
     */
    public OrderResponse(int code, String message, String orderId, List<OrderLink> links) {
        this.code = code;
        this.message = message;
        this.orderId = orderId;
        this.links = links;
    }
}
