package cn.norvavio.business.nativead

import android.app.Activity
import cn.norvavio.business.SceneAdReporter
import cn.norvavio.business.ad.AdEventListener
import cn.norvavio.business.ad.InterstitialProvider
import cn.norvavio.business.ad.MoPubAdInfo
import cn.norvavio.business.bid.BidResultParser
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import com.mopub.mobileads.MoPubInterstitial
import java.lang.ref.WeakReference

/**
 * 插屏广告场景: loads an interstitial through InterstitialProvider and shows it when the scene's
 * checks (AdScene2.checkAdAvailable) allow; closing it clears the scene.
 */
class AdScene(sceneName: String, placeId: String, strategyId: String) :
    AdScene2<AdStrategy>(sceneName, placeId, strategyId) {

    private var provider: InterstitialProvider? = null

    private var loaded = false

    /** The activity to show in once the ad has loaded (showAd before the load finished). */
    private var pendingShow: WeakReference<Activity>? = null

    override fun fetchStrategy(): AdStrategy {
        return cachedStrategy
            ?: (AdStrategyManager.loadStrategy(strategyId, AdStrategy::class.java) ?: AdStrategy()).also {
                setStrategy(it)
            }
    }

    override fun onStrategyChanged() {
        setStrategy(null)
    }

    /**
     * The scene's checks, without reporting a failed one.
     */
    fun isEnabled(): Boolean {
        return checkAdAvailable().first
    }

    fun getPlacement(): String {
        return sceneName
    }

    fun load(activity: Activity, listener: AdScene2.AdSceneListener?) {
        listener?.let { this.listener = it }
        if (provider != null) {
            if (loaded) {
                this.listener?.onAdLoaded(sceneName)
            }
            return
        }
        val strategy = getStrategy()
        val realPlaceId = strategy.getPriorityPlaceId().ifEmpty { placeId }
        val priority = BidResultParser.parsePriority(realPlaceId, 1, strategy.getPriorityParams(), null)
        if (priority == null) {
            logInfo("[$realPlaceId]priority is null")
            SceneAdReporter.reportAdResult(sceneName, realPlaceId, "request", "[$realPlaceId]priority is null", null)
            this.listener?.onAdFailed(sceneName, "priority is null")
            return
        }
        val provider = InterstitialProvider()
        this.provider = provider
        SceneAdReporter.reportAdAction(sceneName, realPlaceId, "request", null)
        provider.load(activity, realPlaceId, priority.first, priority.second, sceneName,
            object : AdEventListener<MoPubInterstitial> {
                override fun onAdLoaded(ad: MoPubInterstitial) {
                    loaded = true
                    SceneAdReporter.reportAdAction(sceneName, realPlaceId, "fill", MoPubAdInfo(ad))
                    listener()?.onAdLoaded(sceneName)
                    pendingShow?.get()?.let {
                        pendingShow = null
                        show(it, null)
                    }
                }

                override fun onAdFailed(errorInfo: String) {
                    logInfo("onAdFailed: $errorInfo")
                    SceneAdReporter.reportAdResult(sceneName, realPlaceId, "request", errorInfo)
                    listener()?.onAdFailed(sceneName, errorInfo)
                    release()
                }

                override fun onAdImpression(ad: MoPubInterstitial?) {
                    recordShow()
                    SceneAdReporter.reportAdAction(sceneName, realPlaceId, "show", ad?.let { MoPubAdInfo(it) },
                        mapOf("show_count" to getTodayShowCount()))
                    listener()?.onAdShown(sceneName)
                }

                override fun onAdClicked(ad: MoPubInterstitial?) {
                    SceneAdReporter.reportAdAction(sceneName, realPlaceId, "click", ad?.let { MoPubAdInfo(it) })
                }

                override fun onAdClosed(ad: MoPubInterstitial?) {
                    SceneAdReporter.reportAdAction(sceneName, realPlaceId, "click_close", ad?.let { MoPubAdInfo(it) })
                    val l = listener()
                    release()
                    l?.onAdClosed(sceneName)
                    l?.onAdCleared(sceneName)
                }
            })
    }

    private fun listener(): AdScene2.AdSceneListener? = listener

    /**
     * Shows the loaded ad when the checks allow; false when it did not show.
     */
    fun show(activity: Activity, listener: AdScene2.AdSceneListener?): Boolean {
        listener?.let { this.listener = it }
        if (!loaded || provider?.isReady() != true) {
            return false
        }
        if (!canShowAd()) {
            return false
        }
        return provider?.show(activity) == true
    }

    fun tryShowAd(activity: Activity): Boolean {
        return show(activity, null)
    }

    /**
     * Loads when needed and shows as soon as the ad is there.
     */
    fun showAd(activity: Activity, listener: AdScene2.AdSceneListener?) {
        listener?.let { this.listener = it }
        if (loaded) {
            show(activity, null)
            return
        }
        pendingShow = WeakReference(activity)
        load(activity, null)
    }

    fun release() {
        provider?.reset()
        provider = null
        loaded = false
        pendingShow = null
    }

    fun destroy() {
        release()
        listener = null
    }
}
