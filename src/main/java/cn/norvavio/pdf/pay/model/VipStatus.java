/*
 * Holds VIP status as Gson maps it: the expiry and server time as longs, a free-day count and two
 * trial flags, all returned unchanged by their getters. VipStatusResponse carries one instance
 * under the data key.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VipStatus implements ConfigSource {


    /**
     * Unlike ServiceListResponse, the getters here do not multiply by 1000, so these values come
     * back in whatever unit the JSON used.
     */
    @Expose
    @SerializedName("expire_time")
    private long expireTime;           //vip过期时间

    @Expose
    @SerializedName("now")
    private long nowTime;              //服务器当前时间

    @Expose
    @SerializedName("vip_free_days")
    private int vipFreeDays;           //用户可获得体验天数

    /**
     * The field isCanTrial pairs with isCanTrial() and setCanTrial(), and Gson binds it through
     * the can_trial key, so renaming the field does not change the JSON. Both booleans default to
     * false when their keys are missing.
     */
    @Expose
    @SerializedName("can_trial")
    private boolean isCanTrial;        //true: 可使用体验功能  false:不可使用

    @Expose
    @SerializedName("free_trial_flag")
    private boolean freeTrialFlag;


    public long getExpireTime() {
        return expireTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public int getVipFreeDays() {
        return vipFreeDays;
    }

    public boolean isCanTrial() {
        return isCanTrial;
    }

    public boolean isFreeTrialFlag() {
        return freeTrialFlag;
    }

    public void setCanTrial(boolean canTrial) {
        isCanTrial = canTrial;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFreeTrialFlag(boolean freeTrialFlag) {
        this.freeTrialFlag = freeTrialFlag;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setVipFreeDays(int vipFreeDays) {
        this.vipFreeDays = vipFreeDays;
    }


    public static class VipStatusResponse extends BaseResponse {

        @Expose
        @SerializedName("data")
        private VipStatus data;

        public VipStatus getData() {
            return data;
        }

        public void setData(VipStatus data) {
            this.data = data;
        }


    }
}
