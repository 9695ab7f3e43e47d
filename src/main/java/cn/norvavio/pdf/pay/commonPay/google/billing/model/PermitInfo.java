/*
 * Holds a permit type and a session value that fastjson maps to the keys permitType and wps_sid;
 * toString writes the same keys back out.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PermitInfo implements Serializable {

    @JSONField(name = "permitType")
    private String permitType;
    /**
     * The Java name differs from its key, wps_sid.
     */
    @JSONField(name = "wps_sid")
    private String wpsSid;

    public String getPermitType() {
        return permitType;
    }

    public String getWpsSid() {
        return wpsSid;
    }

    public void setPermitType(String permitType) {
        this.permitType = permitType;
    }

    public void setWpsSid(String wpsSid) {
        this.wpsSid = wpsSid;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
