// Stands in for the ad SDK's static native ad (texts and image urls of one creative).
package com.mopub.nativeads;

import java.util.HashMap;
import java.util.Map;

public class StaticNativeAd extends BaseNativeAd {
    private String title;
    private String text;
    private String callToAction;
    private String mainImageUrl;
    private String iconImageUrl;
    private final Map<String, String> serverExtras = new HashMap<>();

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public String getCallToAction() { return callToAction; }

    public void setCallToAction(String callToAction) { this.callToAction = callToAction; }

    public String getMainImageUrl() { return mainImageUrl; }

    public void setMainImageUrl(String mainImageUrl) { this.mainImageUrl = mainImageUrl; }

    public String getIconImageUrl() { return iconImageUrl; }

    public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }

    public Map<String, String> getServerExtras() { return serverExtras; }
}
