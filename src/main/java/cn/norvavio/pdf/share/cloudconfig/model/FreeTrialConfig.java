package cn.norvavio.pdf.share.cloudconfig.model;

import com.google.gson.annotations.SerializedName;

/**
 * Remote switch of the free-trial offer on the home screen.
 */
public class FreeTrialConfig {

    @SerializedName("home_free_trial_show")
    private boolean showHomeFreeTrial = true;

    public boolean isShowHomeFreeTrial() {
        return showHomeFreeTrial;
    }
}
