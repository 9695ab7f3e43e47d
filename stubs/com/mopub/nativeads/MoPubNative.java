// Stands in for the ad SDK's native loader: "loads" a placeholder creative (title "Ad") on the main
// thread, drawn by the first registered renderer that supports it; the config JSON may set
// "ecpm", "dsp", "source", "fill":false for no fill, and "s2s":true for a server-to-server
// creative ("show_type", "image", "html", "render_format").
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String adUnitId;
    private final JSONObject config;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, String config, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        JSONObject json;
        try {
            json = config == null || config.isEmpty() ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            json = new JSONObject();
        }
        this.config = json;
    }

    public JSONObject getConfig() { return config; }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubNativeNetworkListener l = listener;
            if (l == null) return;
            if (!config.optBoolean("fill", true)) {
                l.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
            StaticNativeAd ad;
            if (config.optBoolean("s2s", false)) {
                KS2SEventNative.S2SNativeAd s2s = new KS2SEventNative.S2SNativeAd();
                s2s.setAdShowType(config.optString("show_type", "image"));
                s2s.setMainHtmlData(config.optString("html", null));
                s2s.setRenderFormat(config.optInt("render_format", 0));
                s2s.setMainImageUrl(config.optString("image", null));
                ad = s2s;
            } else {
                ad = new StaticNativeAd();
            }
            ad.setTitle("Ad");
            ad.setText("Sponsored");
            ad.setCallToAction("Open");
            ad.getServerExtras().put("placement_id", adUnitId);
            ad.getServerExtras().put("placement", config.optString("source", "other"));
            ad.getServerExtras().put("request_type", config.optString("type", "2"));
            for (MoPubAdRenderer r : renderers) {
                if (r.supports(ad)) {
                    l.onNativeLoad(new NativeAd(context, adUnitId, r, ad));
                    return;
                }
            }
            l.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
        });
    }

    public void destroy() {
        listener = null;
    }
}
