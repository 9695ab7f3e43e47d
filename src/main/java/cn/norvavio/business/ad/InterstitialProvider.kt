/*
 * Provides the interstitial version of AdProvider on top of MoPubInterstitial. load keeps the
 * Activity weakly before delegating, because createLoader needs it to build each MoPubAdLoader.
 * When a loaded response carries S2S JSON, the loader parses the bid and issues a second request
 * built from it, and only that second load becomes the loader's ad. Show-time callbacks from MoPub
 * go straight to the provider's onAdClicked, onAdClosed and onAdImpression. isReady and show act
 * on the ad of the loader that checkRequest chose.
 */
package cn.norvavio.business.ad

import android.app.Activity
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubInterstitial
import com.wps.overseaad.s2s.util.S2SUtils
import cn.norvavio.moffice.ads.s2s.model.BidResponse
import java.lang.ref.WeakReference
import java.util.HashMap

class InterstitialProvider : AdProvider<MoPubInterstitial>() {

    companion object

    private var activityRef: WeakReference<Activity> = WeakReference(null)

    override fun reset() {
        super.reset()
    }

    override fun createLoader(sceneName: String, config: String?, isFlow: Boolean): AdLoader<MoPubInterstitial>? {
        // Returns null once the Activity has been collected, and AdProvider then treats that side
        // as finished with no ad.
        val activity = this.activityRef.get() ?: return null
        return MoPubAdLoader(activity, sceneName, config, this)
    }

    override fun load(
        activity: Activity,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: AdEventListener<MoPubInterstitial>,
        timeout: Long
    ) {
        // This must be set before super.load, because start calls createLoader straight away.
        this.activityRef = WeakReference(activity)
        super.load(activity, placeId, ksoAdConfig, biddingConfig, sceneName, listener, timeout)
    }

    fun isReady(): Boolean {
        return currentLoader?.ad?.isReady == true
    }

    /**
     * Returns false when no ad won, when the ad is not ready, or when MoPub's show returns false.
     */
    fun show(activity: Activity?): Boolean {
        return if (isReady()) {
            currentLoader?.ad?.show(activity) ?: false
        } else {
            false
        }
    }

    private class MoPubAdLoader(
        activity: Activity,
        sceneName: String,
        config: String?,
        val adProvider: AdProvider<MoPubInterstitial>
    ) : AdLoader<MoPubInterstitial>(sceneName, config) {
        private var activityRef = WeakReference<Activity>(activity)

        private var bidResult: BidResponse? = null

        /**
         * A non-empty S2S JSON marks the load as a server bid still to be resolved, which sends
         * success into parseResponse.
         */
        override fun isValid(ad: MoPubInterstitial): Boolean {
            return !ad.getKS2SAdJson().isNullOrEmpty()
        }

        override fun startRequest(config: String?, sceneName: String): Boolean {
            if (!super.startRequest(config, sceneName)) {
                return false
            }
            val activity = this.activityRef.get() ?: run {
                error("activity is null")
                return false
            }
            // Status 1 marks this side as pending for checkRequest; it is set again when
            // parseResponse issues the follow-up request.
            this.status = 1
            val ad = MoPubInterstitial(activity, this.placeId, config)
            val localExtras = HashMap<String, Any>()
            // The place id and scene name travel with the request as local extras.
            localExtras["___scene_key_place_id"] = this.placeId
            localExtras["___scene_key_scene_name"] = sceneName
            localExtras["ad_placement"] = sceneName
            ad.setLocalExtras(localExtras)
            ad.setInterstitialAdListener(object : MoPubInterstitial.InterstitialAdListener {
                override fun onInterstitialClicked(interstitial: MoPubInterstitial) {
                    adProvider.onAdClicked()
                }

                override fun onInterstitialDismissed(interstitial: MoPubInterstitial) {
                    adProvider.onAdClosed()
                }

                override fun onInterstitialLoaded(interstitial: MoPubInterstitial?) {
                    success(interstitial, config)
                }

                override fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode) {
                    // The ad's lastErrorCode takes precedence over the callback's code when it is
                    // set.
                    fail((ad.lastErrorCode ?: errorCode).toString())
                }

                override fun onInterstitialShown(interstitial: MoPubInterstitial) {
                    adProvider.onAdImpression()
                }
            })
            ad.load()
            return true
        }

        /**
         * The parsed BidResponse is kept so that notifyUrl can be read later. Only the
         * "interstitial" format leads to a second request, built from the bid's placement id,
         * payload and eCPM; any other format, or a missing bid_result, ends as an error.
         */
        override fun parseResponse(ad: MoPubInterstitial) {
            val ret = S2SUtils.parseServerAdJson(ad.getKS2SAdJson())
            this.bidResult = ret
            if (ret?.bid_result != null) {
                if (ret.bid_result.format == "interstitial") {
                    startRequest(
                        S2SUtils.getFBBiddingConfigFromJson(
                            "interstitial",
                            ret.bid_result.adm.placement_id,
                            ret.bid_result.adm.payload,
                            ret.ecpm,
                            ""
                        ), sceneName
                    )
                    // The bid's eCPM is recorded against its placement id after the follow-up
                    // request starts.
                    S2SUtils.setEcpm(ret.bid_result.adm.placement_id, ret.ecpm)
                } else {
                    error("bidding result format(" + ret.bid_result.format + ")")
                }
            } else {
                error(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR.toString())
            }
        }

        /**
         * config, ecpm and adInfo are all derived from the stored ad, so they stay null until
         * success stores one.
         */
        override val config: Dsp?
            get() = this.ad?.adType?.let {
                Dsp(it)
            }

        override val ecpm: Ecpm?
            get() = this.ad?.let {
                Ecpm(it.ecpm)
            }

        override val adInfo: MoPubAdInfo?
            get() = this.ad?.let {
                MoPubAdInfo(it)
            }

        override val notifyUrl: String?
            get() = this.bidResult?.bid_result?.notify_url

        /**
         * After the base cleanup, the MoPub ad is destroyed and dropped, which also makes config,
         * ecpm and adInfo null.
         */
        override fun release() {
            super.release()
            this.ad?.destroy()
            this.ad = null
        }
    }

}
