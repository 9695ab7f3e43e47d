/*
 * Holds the parameters of one purchase as a Serializable bean whose every field is @Expose and
 * bound to a snake_case JSON key, so a Gson instance that honours @Expose writes all nine fields.
 * The getters and setters do no checks or conversion.
 */
package cn.norvavio.pdf.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentRequest implements Serializable {

    /**
     * item_id is the only numeric field. An unset itemId is written as 0 rather than left out,
     * because an int cannot be null.
     */
    @Expose
    @SerializedName("item_id")
    private int itemId;                   //购买的sku项的ID

    @Expose
    @SerializedName("platform")
    private String platform;

    @Expose
    @SerializedName("client_version")
    private String clientVersion;

    @Expose
    @SerializedName("channel")
    private String channel;

    /**
     * The String fields stay null until set, and Gson by default leaves null fields out of the
     * JSON it writes, so unset values do not appear as keys.
     */
    @Expose
    @SerializedName("third_sku_name")
    private String thirdSkuName;

    @Expose
    @SerializedName("kochava_device_id")
    private String kochavaDeviceId;

    @Expose
    @SerializedName("appsflyer_id")
    private String appsFlyerId;

    @Expose
    @SerializedName("user_region")
    private String userRegion;

    /**
     * Nothing here ties oneTimePayVipId to itemId; the two are set independently and serialized
     * side by side.
     */
    @Expose
    @SerializedName("one_time_pay_vip_id")
    private String oneTimePayVipId;       //一次性vip的购买标记ID

    public String getAppsFlyerId() {
        return appsFlyerId;
    }

    public String getChannel() {
        return channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public int getItemId() {
        return itemId;
    }

    public String getKochavaDeviceId() {
        return kochavaDeviceId;
    }

    public String getOneTimePayVipId() {
        return oneTimePayVipId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public String getUserRegion() {
        return userRegion;
    }

    public void setAppsFlyerId(String appsFlyerId) {
        this.appsFlyerId = appsFlyerId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setKochavaDeviceId(String kochavaDeviceId) {
        this.kochavaDeviceId = kochavaDeviceId;
    }

    public void setOneTimePayVipId(String oneTimePayVipId) {
        this.oneTimePayVipId = oneTimePayVipId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public void setUserRegion(String userRegion) {
        this.userRegion = userRegion;
    }
}
