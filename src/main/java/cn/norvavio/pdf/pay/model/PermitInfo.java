/*
 * Holds one permit record read from JSON, with its times kept as strings of seconds. Three getters
 * convert them: getExpireTime formats the expiry through DateUtil, while getLongExpireTime and
 * getLongNowTime return milliseconds that can be compared.
 */
package cn.norvavio.pdf.pay.model;

import cn.norvavio.pdf.share.json.entity.ConfigSource;
import cn.norvavio.pdf.share.util.DateUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PermitInfo implements ConfigSource {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("now")
    private String nowTime;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("expire_time")
    private String expireTime;

    @Expose
    @SerializedName("permit_type_id")
    private String permitTypeId;

    /**
     * Parses expireTime as a long, so null or non-numeric text throws NumberFormatException. For
     * example, "120" becomes a Date 120000 ms past the epoch before formatting.
     */
    public String getExpireTime() {
        Date date = new Date(Long.valueOf(expireTime) * 1000);
        return DateUtil.formatDate(date);
    }

    public String getId() {
        return id;
    }

    public long getLongExpireTime() {
        return Long.valueOf(expireTime) * 1000;
    }

    /**
     * Uses the same parse and scale as getLongExpireTime, so the two results share a unit and can
     * be compared directly. getNowTime, by contrast, returns the raw string.
     */
    public long getLongNowTime() {
        return Long.valueOf(nowTime) * 1000;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getPermitTypeId() {
        return permitTypeId;
    }

    public String getUid() {
        return uid;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public void setPermitTypeId(String permitTypeId) {
        this.permitTypeId = permitTypeId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
