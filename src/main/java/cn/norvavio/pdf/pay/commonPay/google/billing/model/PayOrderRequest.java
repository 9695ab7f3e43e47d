/*
 * Holds a pay-order request and renders it as JSON. Each field carries a JSONField key, so
 * toString emits snake_case names such as client_id, pay_way, cart_infos and req_param rather than
 * the Java names. The constructor fills ten core values. Channel, source, country, language, ip,
 * desc and email stay null and orderType stays 0 until their setters run. Under fastjson's default
 * settings the null fields are left out of the output.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.payload.SkuItem;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayOrderRequest implements Serializable {

    /**
     * uid is an int, so an unset value is written as 0 rather than left out.
     */
    @JSONField(name = "uid")
    private int uid;
    @JSONField(name = "client_id")
    private String clientId;
    @JSONField(name = "client")
    private String client;
    @JSONField(name = "client_version")
    private String clientVersion;
    @JSONField(name = "channel")
    private String channel;
    @JSONField(name = "source")
    private String source;
    @JSONField(name = "pay_way")
    private String payWay;//支付方式
    @JSONField(name = "platform")
    private String platform;
    @JSONField(name = "country")
    private String country;
    @JSONField(name = "language")
    private String language;
    @JSONField(name = "extern_order_info")
    private String externOrderInfo;
    @JSONField(name = "ip")
    private String ip;
    @JSONField(name = "desc")
    private String desc;
    @JSONField(name = "region")
    private String region;
    @JSONField(name = "email")
    private String email;
    /**
     * order_type has no constructor argument; it is 0 unless setOrderType is called.
     */
    @JSONField(name = "order_type")
    private int orderType;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up in
     * toString.
     */
    @JSONField(name = "cart_infos")
    private List<SkuItem> cartInfos;
    /**
     * The Java name is reqParams but the key is req_param, in the singular, and code reading the
     * JSON has to use the key.
     */
    @JSONField(name = "req_param")
    private String reqParams;

    /**
     * Sets the ten values passed and checks none of them, so null arguments become null fields.
     * Country is not derived from region.
     */
    public PayOrderRequest(int uid, String clientId,
                           String client, String clientVersion,
                           String payWay, String platform,
                           String externOrderInfo,
                           String region, List<SkuItem> cartInfos,
                           String reqParams) {
        this.uid = uid;
        this.clientId = clientId;
        this.client = client;
        this.clientVersion = clientVersion;
        this.payWay = payWay;
        this.platform = platform;
        this.externOrderInfo = externOrderInfo;
        this.region = region;
        this.cartInfos = cartInfos;
        this.reqParams = reqParams;
    }

    public List<SkuItem> getCartInfos() {
        return cartInfos;
    }

    public String getChannel() {
        return channel;
    }

    public String getClient() {
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getCountry() {
        return country;
    }

    public String getDesc() {
        return desc;
    }

    public String getEmail() {
        return email;
    }

    public String getExternOrderInfo() {
        return externOrderInfo;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public String getReqParams() {
        return reqParams;
    }

    public String getSource() {
        return source;
    }

    public int getUid() {
        return uid;
    }

    public void setCartInfos(List<SkuItem> cartInfos) {
        this.cartInfos = cartInfos;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Writes the same clientId field that the constructor sets and getClientId reads.
     */
    public void setClienttId(String clientId) {
        this.clientId = clientId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExternOrderInfo(String externOrderInfo) {
        this.externOrderInfo = externOrderInfo;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * fastjson reads the getters to build the text, so changing a getter changes the output, while
     * the JSONField names on the fields set the keys.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
