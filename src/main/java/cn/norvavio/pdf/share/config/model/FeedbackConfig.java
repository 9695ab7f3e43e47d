package cn.norvavio.pdf.share.config.model;

import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.json.entity.ConfigSource;

/**
 * Remote config of the feedback entry on the home screen. Off unless remote config turns it on.
 */
public class FeedbackConfig implements ConfigSource {
    /** Whether the feedback entry is offered at all. */
    @SerializedName("fb_switch")
    private boolean fbSwitch;
    /** How long the entry stays on screen, in seconds. */
    @SerializedName("fb_show_time")
    private int fbShowTime = 5;
    /** How long a document must have been open (ms) before the entry is offered. */
    @SerializedName("open_time")
    private long openTime = 60_000L;

    public boolean isFbSwitch() {
        return fbSwitch;
    }

    public int getFbShowTime() {
        return fbShowTime;
    }

    public long getOpenTime() {
        return openTime;
    }
}
