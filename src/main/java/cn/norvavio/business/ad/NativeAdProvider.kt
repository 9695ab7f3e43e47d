package cn.norvavio.business.ad

import android.app.Activity
import android.view.ViewGroup
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.StaticNativeAd
import android.view.View
import java.lang.ref.WeakReference

/**
 * The native sibling of InterstitialProvider: a flow and a bidding native request side by side,
 * drawn by the first of renderers that supports the winning ad.
 */
class NativeAdProvider(val isBanner: Boolean) : AdProvider<NativeAd>() {

    var renderers: Array<MoPubAdRenderer<StaticNativeAd>> = emptyArray()

    private var activityRef: WeakReference<Activity> = WeakReference(null)

    private var providerListener: AdProviderListener? = null

    private var shownAd: NativeAd? = null

    override fun createLoader(sceneName: String, config: String?, isFlow: Boolean): AdLoader<NativeAd>? {
        val activity = activityRef.get() ?: return null
        return NativeLoader(activity, sceneName, config, renderers)
    }

    fun load(
        activity: Activity,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: AdProviderListener
    ) {
        this.activityRef = WeakReference(activity)
        this.providerListener = listener
        super.load(activity, placeId, ksoAdConfig, biddingConfig, sceneName, object : AdEventListener<NativeAd> {
            override fun onAdLoaded(ad: NativeAd) {
                ad.setMoPubNativeEventListener(object : NativeAd.MoPubNativeEventListener {
                    override fun onImpression(view: View?) {
                        onAdImpression()
                    }

                    override fun onClick(view: View?) {
                        onAdClicked()
                    }

                    override fun onClose(view: View?) {
                        onAdClosed()
                    }
                })
                providerListener?.onAdLoaded(ad)
            }

            override fun onAdFailed(errorInfo: String) {
                providerListener?.onAdFailed(errorInfo)
            }

            override fun onAdImpression(ad: NativeAd?) {
                providerListener?.onAdShown(ad)
            }

            override fun onAdClicked(ad: NativeAd?) {
                providerListener?.onAdClicked(ad)
            }

            override fun onAdClosed(ad: NativeAd?) {
                providerListener?.onAdClosed(ad)
            }
        }, 20 * 1000L)
    }

    /**
     * Puts the ad's view into container, in place of what it held; the first show is the
     * impression.
     */
    fun show(container: ViewGroup, ad: NativeAd) {
        val view = ad.createAdView(container.context, container)
        ad.renderAdView(view)
        container.removeAllViews()
        container.addView(view)
        shownAd = ad
        ad.prepare(view)
    }

    fun destroy() {
        shownAd?.let { providerListener?.onAdDismissed(it) }
        shownAd = null
        providerListener = null
        reset()
    }

    private class NativeLoader(
        activity: Activity,
        sceneName: String,
        config: String?,
        private val renderers: Array<MoPubAdRenderer<StaticNativeAd>>
    ) : AdLoader<NativeAd>(sceneName, config) {

        private val activityRef = WeakReference(activity)

        private var request: MoPubNative? = null

        private var price: Float? = null

        override fun startRequest(config: String?, sceneName: String): Boolean {
            if (!super.startRequest(config, sceneName)) {
                return false
            }
            val activity = activityRef.get() ?: run {
                error("activity is null")
                return false
            }
            this.status = 1
            val native = MoPubNative(activity, placeId, config, object : MoPubNative.MoPubNativeNetworkListener {
                override fun onNativeLoad(nativeAd: NativeAd) {
                    success(nativeAd, config)
                }

                override fun onNativeFail(errorCode: NativeErrorCode) {
                    fail(errorCode.toString())
                }
            })
            price = native.config.optDouble("ecpm", 0.0).toFloat()
            renderers.forEach { native.registerAdRenderer(it) }
            request = native
            native.makeRequest()
            return true
        }

        override fun isValid(ad: NativeAd): Boolean = false

        override fun parseResponse(ad: NativeAd) {
        }

        override val ecpm: Ecpm?
            get() = ad?.let { Ecpm(price ?: 0f) }

        override val adInfo: PlacementInfo?
            get() = ad?.let { NativeAdDelegate(it) }

        override val config: Dsp?
            get() = ad?.let { Dsp(it.serverExtras?.get("placement") ?: "native") }

        override val notifyUrl: String?
            get() = null

        override fun release() {
            super.release()
            request?.destroy()
            request = null
            ad?.destroy()
            ad = null
        }
    }
}
