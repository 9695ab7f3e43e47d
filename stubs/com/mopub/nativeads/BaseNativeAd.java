// Stands in for the ad SDK's native ad data: reports impression, click and close to its listener.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();

        void onAdClosed();
    }

    private NativeEventListener listener;

    public void setNativeEventListener(NativeEventListener l) {
        listener = l;
    }

    public void notifyAdImpressed() {
        if (listener != null) listener.onAdImpressed();
    }

    public void notifyAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    public void notifyAdClosed() {
        if (listener != null) listener.onAdClosed();
    }

    public void prepare(View view) {
    }

    public void clear(View view) {
    }

    public void destroy() {
        listener = null;
    }
}
