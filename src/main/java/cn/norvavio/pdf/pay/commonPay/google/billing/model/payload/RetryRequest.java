package cn.norvavio.pdf.pay.commonPay.google.billing.model.payload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Pay server answer to a delivery retry. Codes 0 and 128 mean delivered; the token is that of the
 * retried purchase.
 */
public class RetryRequest implements Serializable {

    @JSONField(name = "code")
    private int code;

    @JSONField(name = "msg")
    private String msg;

    @JSONField(name = "token")
    private String token;

    /**
     * No-argument constructor that fastjson uses.
     */
    public RetryRequest() { }

    public RetryRequest(int code, String msg, String token) {
        this.code = code;
        this.msg = msg;
        this.token = token;
    }

    public static RetryRequest fromJson(String json) {
        return JSON.parseObject(json, RetryRequest.class);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
