/*
 * Holds one order record as Gson reads it, with each exposed field bound to a snake_case JSON key
 * and plain getters and setters around it. The times are stored as int values, and only getPayTm
 * turns its value into text, by treating it as seconds and formatting it through DateUtil. The raw
 * cart JSON stays in cartInfoString, while the typed mCartInfoList is filled separately through
 * setCartInfoList. OrderListResponse wraps a list of these records under the data key.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import cn.norvavio.pdf.share.util.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class OrderInfo implements ConfigSource {
    /**
     * 下单时间
     */
    @Expose
    @SerializedName("create_tm")
    public int createTm;

    /**
     * 支付金额(格式化后)
     */
    @Expose
    @SerializedName("show_pay_price")
    public String showPayPrice;

    /**
     * thirdSkuName is private, unlike the other mapped fields, so code outside the class reaches
     * it only through getThirdSkuName and setThirdSkuName.
     */
    @Expose
    @SerializedName("third_sku_name")
    private String thirdSkuName;

    @Expose
    @SerializedName("real_pay_price")
    public long realPayPrice;

    @Expose
    @SerializedName("update_tm")
    public int updateTm;

    @Expose
    @SerializedName("status")
    public String status;

    /**
     * 订单类型
     */
    @Expose
    @SerializedName("order_type")
    public int orderType;

    /**
     * 订单ID
     */
    @Expose
    @SerializedName("order_id")
    public String orderId;

    /**
     * 支付时间
     */
    @Expose
    @SerializedName("pay_tm")
    public int payTm;

    @Expose
    @SerializedName("sku_free")
    public int skuFree;

    //购物车数据 格式化后
    public List<CartItem> mCartInfoList;

    //购物车数据 原始数据
    @Expose
    @SerializedName("cart_info")
    public String cartInfoString;

    public List<CartItem> getCartInfoList() {
        return mCartInfoList;
    }

    public String getCartInfoString() {
        return cartInfoString;
    }

    public int getCreateTm() {
        return createTm;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Widens payTm to long before multiplying by 1000, so the seconds-to-milliseconds step cannot
     * overflow int. For example, a payTm of 90 gives a Date 90000 ms past the epoch, which
     * DateUtil.formatDate then renders, and a payTm of 0 formats the epoch itself.
     */
    public String getPayTm() {
        Date date = new Date(Long.valueOf(payTm) * 1000);
        return DateUtil.formatDate(date);
    }

    public long getRealPayPrice() {
        return realPayPrice;
    }

    public String getShowPayPrice() {
        return showPayPrice;
    }

    public int getSkuFree() {
        return skuFree;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }


    public int getUpdateTm() {
        return updateTm;
    }

    public void setCartInfoList(List<CartItem> cartInfoList) {
        this.mCartInfoList = cartInfoList;
    }

    public void setCartInfoString(String cartInfoString) {
        this.cartInfoString = cartInfoString;
    }

    public void setCreateTm(int createTm) {
        this.createTm = createTm;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayTm(int payTm) {
        this.payTm = payTm;
    }

    public void setRealPayPrice(long realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    public void setShowPayPrice(String showPayPrice) {
        this.showPayPrice = showPayPrice;
    }

    public void setSkuFree(int skuFree) {
        this.skuFree = skuFree;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public void setUpdateTm(int updateTm) {
        this.updateTm = updateTm;
    }

    /**
     * Response wrapper whose data key carries the list of orders, on top of whatever BaseResponse
     * itself holds.
     */
    public static class OrderListResponse extends BaseResponse {

        @Expose
        @SerializedName("data")
        private List<OrderInfo> data;

        public List<OrderInfo> getData() {
            return data;
        }

        public void setData(List<OrderInfo> data) {
            this.data = data;
        }
    }

    public class CartItem {

    }
}
