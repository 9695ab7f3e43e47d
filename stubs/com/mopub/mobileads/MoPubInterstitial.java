// Stands in for the ad SDK's interstitial: "loads" at once on the main thread (the config JSON may
// set "ecpm", "dsp", "source" and "fill":false for no fill) and shows a full-window placeholder
// (PlaceholderAdView) over the activity; reports loaded/failed/shown/clicked/dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String placeId;
    private final JSONObject config;
    private InterstitialAdListener listener;
    private Map<String, Object> localExtras = new HashMap<>();
    private Map<String, String> serverExtras;
    private MoPubErrorCode lastErrorCode;
    private boolean ready;
    private boolean destroyed;
    private PlaceholderAdView view;
    private float ecpm;
    private String adType;

    public MoPubInterstitial(Activity activity, String placeId, String config) {
        this.placeId = placeId;
        JSONObject json;
        try {
            json = config == null || config.isEmpty() ? new JSONObject() : new JSONObject(config);
        } catch (Exception e) {
            json = new JSONObject();
        }
        this.config = json;
    }

    public void setInterstitialAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras = new HashMap<>(extras);
    }

    public Map<String, Object> getLocalExtras() {
        return localExtras;
    }

    /** The S2S answer to parse into a second request; the stand-in never gets one. */
    public String getKS2SAdJson() {
        return null;
    }

    public MoPubErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getAdType() {
        return adType;
    }

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!config.optBoolean("fill", true)) {
                lastErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
                listener.onInterstitialFailed(this, lastErrorCode);
                return;
            }
            ecpm = (float) config.optDouble("ecpm", 0);
            adType = config.optString("dsp", "placeholder");
            serverExtras = new HashMap<>();
            serverExtras.put("placement_id", placeId);
            serverExtras.put("placement", config.optString("source", "other"));
            serverExtras.put("request_type", "1");
            ready = true;
            listener.onInterstitialLoaded(this);
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public boolean show(Activity activity) {
        if (!isReady() || activity == null || activity.isFinishing()) {
            return false;
        }
        ready = false;
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        view = new PlaceholderAdView(activity);
        view.setOnAdClickListener(v -> {
            if (listener != null) {
                listener.onInterstitialClicked(this);
            }
        });
        view.setOnCloseListener(v -> {
            root.removeView(view);
            view = null;
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
