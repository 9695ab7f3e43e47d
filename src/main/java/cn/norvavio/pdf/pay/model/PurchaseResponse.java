/*
 * Wraps a single PurchaseRecord under the data key of a BaseResponse. The record maps an int id,
 * the wpsid string, a payment string, a purchase token, a product id and an int date, with plain
 * getters and setters and no checks.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private PurchaseRecord data;

    public PurchaseRecord getData() {
        return data;
    }

    public void setData(PurchaseRecord data) {
        this.data = data;
    }

    public static class PurchaseRecord implements ConfigSource {

        @Expose
        @SerializedName("id")
        private int id;

        @Expose
        @SerializedName("wpsid")
        private String wpsId;

        @Expose
        @SerializedName("payment")
        private String payment;

        @Expose
        @SerializedName("purchaseToken")
        private String purchaseToken;

        @Expose
        @SerializedName("productId")
        private String productId;

        /**
         * date is kept as an int and returned unchanged; no conversion to milliseconds or to a
         * Date happens here.
         */
        @Expose
        @SerializedName("date")
        private int date;


        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        /**
         * The accessor names use Wpsid while the field is wpsId, but both accessors read and write
         * the value bound to the wpsid key.
         */
        public String getWpsid() {
            return wpsId;
        }

        public void setWpsid(String wpsId) {
            this.wpsId = wpsId;
        }
    }
}
