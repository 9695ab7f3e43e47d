package cn.norvavio.pdf.share.config;

import com.google.gson.annotations.SerializedName;

/**
 * Remote values of the VIP offer: which login page the paywall opens (1: the single-login page),
 * whether prices are shown in Indian rupees, whether the SKUs carry a free trial, and the largest
 * file a VIP converts.
 */
public class VipConfig {
    @SerializedName("vip_login_single")
    private int vipLoginSingle = 1;

    @SerializedName("vip_inr")
    private boolean inr = false;

    @SerializedName("vip_sku_free_trial")
    private boolean mSkuFreeTrial = false;

    /**
     * In bytes.
     */
    @SerializedName("vip_max_file_size")
    private long vipMaxFileSize = 100L * 1024 * 1024;

    public static VipConfig getInstance() {
        return CloudConfig.getInstance().getConfig(VipConfig.class);
    }

    public int getVipLoginSingle() {
        return vipLoginSingle;
    }

    public boolean isINR() {
        return inr;
    }

    public boolean ismSkuFreeTrial() {
        return mSkuFreeTrial;
    }

    public long getVipMaxFileSize() {
        return vipMaxFileSize;
    }
}
