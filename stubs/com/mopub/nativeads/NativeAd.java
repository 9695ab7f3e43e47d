// Stands in for the ad SDK's native ad: one loaded creative with the renderer that draws it;
// reports impression (prepare), click and close to its listener.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);

        default void onClose(View view) {
        }
    }

    private final String adUnitId;
    private final MoPubAdRenderer renderer;
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener listener;
    private View view;
    private boolean impressed;

    public NativeAd(Context context, String adUnitId, MoPubAdRenderer renderer, BaseNativeAd baseNativeAd) {
        this.adUnitId = adUnitId;
        this.renderer = renderer;
        this.baseNativeAd = baseNativeAd;
        baseNativeAd.setNativeEventListener(new BaseNativeAd.NativeEventListener() {
            @Override
            public void onAdImpressed() {
                if (listener != null) listener.onImpression(view);
            }

            @Override
            public void onAdClicked() {
                if (listener != null) listener.onClick(view);
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onClose(view);
            }
        });
    }

    public String getAdUnitId() { return adUnitId; }

    public MoPubAdRenderer getMoPubAdRenderer() { return renderer; }

    public BaseNativeAd getBaseNativeAd() { return baseNativeAd; }

    public Map<String, String> getServerExtras() {
        return baseNativeAd instanceof StaticNativeAd ? ((StaticNativeAd) baseNativeAd).getServerExtras() : null;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener l) { listener = l; }

    public View createAdView(Context context, ViewGroup parent) {
        return renderer.createAdView(context, parent);
    }

    @SuppressWarnings("unchecked")
    public void renderAdView(View view) {
        renderer.renderAdView(view, baseNativeAd);
    }

    /** Ties the ad to its view; the first time counts as the impression. */
    public void prepare(View view) {
        this.view = view;
        baseNativeAd.prepare(view);
        if (!impressed) {
            impressed = true;
            baseNativeAd.notifyAdImpressed();
        }
    }

    public void clear(View view) {
        baseNativeAd.clear(view);
        this.view = null;
    }

    public void destroy() {
        baseNativeAd.destroy();
        listener = null;
        view = null;
    }
}
