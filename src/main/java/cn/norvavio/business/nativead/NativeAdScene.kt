/*
 * Native ad scene that loads ads through NativeAdProvider and keeps each request in a holder under
 * a generated key, then shows or releases it by that key. requestAd resolves the place id, bid
 * priority and layout resource from the strategy and global config, builds renderers on that
 * layout, stores a holder and starts the load. Provider callbacks fill the holder, forward events
 * to the holder's current listener and report each step. Callers keep the returned key for
 * bindListener, isAdLoaded, showAd and destroyAd.
 */
package cn.norvavio.business.nativead

import android.app.Activity
import android.view.ViewGroup
import cn.norvavio.business.AdManager
import cn.norvavio.business.SceneAdReporter
import cn.norvavio.business.ad.AdProviderListener
import cn.norvavio.business.ad.NativeAdDelegate
import cn.norvavio.business.ad.NativeAdProvider
import cn.norvavio.business.bid.BidResultParser
import cn.norvavio.business.store.NativeStyleStore
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.ui.DefaultNativeRenderer
import cn.norvavio.business.ui.NativeBannerRenderer
import cn.norvavio.business.ui.NativeFeedRenderer
import cn.norvavio.business.ui.SplashAdRenderer
import cn.norvavio.business.ui.setDefaultIds
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder
import org.json.JSONObject
import java.util.HashMap

/**
 * 广告场景，请求、缓存、展示、点击、关闭
 */
abstract class NativeAdScene(
        sceneName: String,
        placeId: String,
        strategyId: String
) : AdScene2<NativeAdScene.NativeAdConfig>(sceneName, placeId, strategyId) {

    /**
     * ad is set only by onAdLoaded with a non-null ad; listener can be swapped later through
     * bindListener.
     */
    protected data class NativeAdHolder(
            val adKey: String,
            val nativeAdProvider: NativeAdProvider
    ) {
        var ad: NativeAd? = null

        var listener: AdSceneListener? = null

        val isLoaded: Boolean
            get() = ad != null

        /**
         * Destroys the provider and drops both references, so isLoaded is false afterwards.
         */
        fun release() {
            nativeAdProvider.destroy()
            ad = null
            listener = null
        }
    }

    /**
     * Keys missing from the JSON keep the current values, which start as an empty style and
     * nativeBanner true.
     */
    open class NativeAdConfig : AdStrategy() {

        var style: String = ""
            private set

        private var nativeBanner: Boolean = true

        override fun parse(jsonObject: JSONObject) {
            super.parse(jsonObject)
            style = jsonObject.optString("style", style)
            nativeBanner = jsonObject.optBoolean("nativeBanner", nativeBanner)
        }

        fun isNativeBanner(): Boolean {
            return nativeBanner
        }
    }

    /**
     * Holders are added at the end of requestAd and removed by destroyAd or releaseAll.
     */
    private val adHolders = HashMap<String, NativeAdHolder>()

    override fun onStrategyChanged() {
        // Drops the cached strategy whenever the strategy manager signals a change.
        setStrategy(null)
    }

    override fun checkAdAvailable(): Pair<Boolean, String?> {
        return super.checkAdAvailable()
    }

    /**
     * 释放所有广告
     */
    open fun releaseAll() {
        // Every holder is released before the map is cleared.
        adHolders.forEach {
            it.value.release()
        }
        adHolders.clear()
    }

    /**
     * 销毁广告
     */
    fun destroyAd(adKey: String?) {
        // A null or empty key is ignored; an unknown key does nothing, because remove returns
        // null.
        if (adKey.isNullOrEmpty()) {
            return
        }
        adHolders.remove(adKey)?.release()
    }

    open val nativeConfig: NativeAdConfig
        get() = super.getStrategy() as NativeAdConfig

    fun isAdLoaded(adKey: String?): Boolean {
        if (adKey.isNullOrEmpty()) {
            return false
        }
        // An unknown key counts as not loaded.
        return adHolders[adKey]?.isLoaded ?: false
    }

    /**
     * 请求广告
     */
    open fun requestAd(activity: Activity, listener: AdSceneListener): String? {
        val strategy = nativeConfig

        // 策略中配置了优先广告位时使用该广告位
        val priorityPlace = strategy.getPriorityPlaceId()
        // realPlaceId is used for loading and for every report from this request; showAd reports
        // with the constructor placeId instead.
        val realPlaceId = if (priorityPlace.isNullOrEmpty()) placeId else strategy.getPriorityPlaceId()
        val isAdv = strategy.isNativeBanner()
        // The type passed is 3 for the native banner and 2 otherwise; a null result returns null
        // before any holder exists.
        val priority = BidResultParser.parsePriority(realPlaceId, if (isAdv) 3 else 2, strategy.getPriorityParams(), null)
        if (priority == null) {
            logInfo("[$realPlaceId]priority is null")
            SceneAdReporter.reportAdResult(sceneName, realPlaceId, "request", "[$realPlaceId]priority is null", null)
            return null
        }

        val styleKey = NativeStyleStore.getStyle(strategy.style).getKey()
        val adManager = AdManager.config
        // The banner uses totalCounts and totalLimit, the feed uses dayCounts and dayLimit. The
        // value found is used as the layout resource id: with a null style key or no map entry,
        // the limit is used instead.
        val countMap = if (isAdv) adManager.totalCounts else adManager.dayCounts
        val styleResId = styleKey?.let { countMap[it] } ?: if (isAdv) adManager.totalLimit else adManager.dayLimit
        // A value of zero or less is reported as "no style" and stops the request.
        if (styleResId <= 0) {
            SceneAdReporter.reportAdResult(sceneName, realPlaceId, "request", "no style", null)
            return null
        }
        // The middle renderer depends on isAdv; all three renderers are built on the same
        // styleResId.
        val renderer: MoPubAdRenderer<StaticNativeAd> = if (isAdv) {
            NativeBannerRenderer(
                    ViewBinder.Builder(styleResId).setDefaultIds().build()
            )
        } else {
            NativeFeedRenderer(
                    ViewBinder.Builder(styleResId).setDefaultIds().build()
            )
        }
        val provider = NativeAdProvider(isAdv)
        provider.renderers = arrayOf(
                DefaultNativeRenderer(ViewBinder.Builder(styleResId).setDefaultIds().build()),
                renderer,
                SplashAdRenderer(ViewBinder.Builder(styleResId).setDefaultIds().build(), null)
        )
        // The key combines the place id with the provider's hashCode and is what every caller
        // later passes back.
        val internalKey = "ad[$realPlaceId]:${provider.hashCode()}"
        val holder = NativeAdHolder(internalKey, provider).also {
            it.listener = listener
        }
        logInfo("request ad: $internalKey")
        SceneAdReporter.reportAdAction(sceneName, realPlaceId, "request", null)
        provider.load(activity, realPlaceId, priority.first, priority.second, sceneName, object : AdProviderListener {
            override fun onAdClosed(ad: NativeAd?) {
                // When the policy pair's first value is true, the listener hears onAdClosed and
                // releaseAll releases every holder in this scene, not only this one. The close is
                // reported with the state and reason either way.
                val st = AdManager.checkPolicy(sceneName)
                // 策略生效，销毁广告
                if (st.first) {
                    holder.listener?.onAdClosed(internalKey)
                    releaseAll()
                }
                // 关闭
                SceneAdReporter.reportAdAction(sceneName, realPlaceId, "click_close", ad?.let { NativeAdDelegate(it) },
                        mapOf(
                                "state" to st.first.toString(),
                                "reason" to st.second.toString()
                        )
                )
            }

            override fun onAdFailed(msg: String?) {
                logInfo("onAdFailed: $msg")
                holder.listener?.onAdFailed(internalKey, msg)
                SceneAdReporter.reportAdResult(sceneName, realPlaceId, "request", msg ?: "unknown")
            }

            override fun onAdClicked(ad: NativeAd?) {
                logInfo("onAdClicked")
                SceneAdReporter.reportAdAction(sceneName, realPlaceId, "click", ad?.let { NativeAdDelegate(it) })
            }

            override fun onAdDismissed(ad: NativeAd?) {
                logInfo("onAdDismissed")
            }

            override fun onAdLoaded(ad: NativeAd?) {
                if (ad != null) {
                    logInfo("onAdLoaded")
                    // Storing the ad makes isLoaded true for this key, which bindListener and
                    // showAd rely on.
                    holder.ad = ad
                    holder.listener?.onAdLoaded(internalKey)
                    SceneAdReporter.reportAdAction(sceneName, realPlaceId, "fill", ad.let { NativeAdDelegate(it) })
                } else {
                    logInfo("nativeAd is null")
                    holder.listener?.onAdFailed(internalKey, "loaded, but ad is null")
                    SceneAdReporter.reportAdResult(sceneName, realPlaceId, "fill", "loaded, but ad is null")
                }
            }

            override fun onAdShown(ad: NativeAd?) {
                logInfo("onAdShown")
                // The show is recorded before the count is read, so the reported show_count
                // includes this show.
                recordShow()
                val showCount = getTodayShowCount()
                SceneAdReporter.reportAdAction(sceneName, realPlaceId, "show", ad?.let { NativeAdDelegate(it) },
                        mapOf("show_count" to showCount)
                )
            }

        })
        // The holder is stored after load starts; the callbacks use the captured holder, not the
        // map entry.
        adHolders[internalKey] = holder
        return internalKey
    }

    /**
     * 重新绑定广告监听
     */
    fun bindListener(adKey: String, listener: AdSceneListener?) {
        val holder = adHolders[adKey]
        holder?.listener = listener
        // A listener bound after the load finishes gets onAdLoaded replayed; passing null detaches
        // the current listener.
        if (listener != null && holder?.isLoaded == true) {
            listener.onAdLoaded(adKey)
        }
    }

    /**
     * 显示广告
     */
    fun showAd(adContent: ViewGroup, adKey: String): Boolean {
        val holder = adHolders[adKey]
        // A missing holder or an unloaded ad returns false with a report. This method does not
        // call canShowAd, so the caps are not checked here.
        val ad = holder?.ad ?: let {
            SceneAdReporter.reportAdResult(sceneName, placeId, "call_show", "ad is null")
            return false
        }
        if (AdManager.isPrivilege()) {
            logInfo("check: but is member")
            SceneAdReporter.reportAdResult(sceneName, placeId, "call_show", "is member")
            return false
        }
        SceneAdReporter.reportAdAction(sceneName, placeId, "call_show", ad.let { NativeAdDelegate(it) })
        // Returns true once the ad is handed to the provider; the daily count and last-show time
        // are written later, in onAdShown.
        holder.nativeAdProvider.show(adContent, ad)
        return true
    }

}
