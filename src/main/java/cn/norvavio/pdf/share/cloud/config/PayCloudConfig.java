package cn.norvavio.pdf.share.cloud.config;

import com.google.gson.annotations.SerializedName;

/**
 * Remote values of the pay page. vipPageInfo is the style JSON of the paywall (billing style,
 * SKU group, buttons, persuade page, per-audience groups); empty means the built-in style.
 */
public class PayCloudConfig {
    @SerializedName("vip_page_info")
    private String vipPageInfo = "";

    public String getVipPageInfo() {
        return vipPageInfo != null ? vipPageInfo : "";
    }
}
