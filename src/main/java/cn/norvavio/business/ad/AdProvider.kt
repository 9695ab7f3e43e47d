/*
 * Runs two ad requests for one placement, a flow request and a bidding request, and gives the
 * caller whichever one ends with the higher eCPM. start builds both AdLoader instances through the
 * subclass's createLoader, starts them with one shared listener and schedules a timeout. Each
 * loader's completion and the timeout all lead into checkRequest, which delivers at most one
 * onAdLoaded or onAdFailed per start. After a winner is chosen, its impression, click and close
 * events are forwarded with the winning loader's ad, and the impression also reports the winner
 * and runner-up. reset cancels pending timeouts and releases both loaders.
 */
package cn.norvavio.business.ad

import android.app.Activity
import android.content.Context
import cn.norvavio.base.util.LogUtils
import cn.norvavio.business.AdManager
import cn.norvavio.business.SceneAdReporter
import com.wps.overseaad.s2s.util.KThreadUtil
import com.wps.overseaad.s2s.util.TrackingUtil
import java.lang.ref.SoftReference
import java.util.HashMap

abstract class AdProvider<T> {

    companion object {
        fun log(info: String) {
            if (AdManager.isDebug()) {
                LogUtils.log("AdProvider", info)
            }
        }
    }

    @JvmInline
    value class Dsp(val value: String)

    @JvmInline
    value class Ecpm(val value: Float)

    private var running = false
    /**
     * Set once checkRequest has delivered a result, so later loader callbacks or a late timeout do
     * nothing until the next start clears it.
     */
    private var hasReturned = false

    protected var context: Context? = null
        private set
    protected var listener: AdEventListener<T>? = null
        private set

    private var flowLoader: AdLoader<T>? = null
    private var biddingLoader: AdLoader<T>? = null
    private var timedOut = false

    protected var currentLoader: AdLoader<T>? = null
        private set

    /**
     * The winner's and the other loader's Dsp and eCPM are captured when checkRequest picks an ad,
     * and reportBidding reads them on impression.
     */
    private var winnerPair: Pair<Dsp?, Ecpm?>? = null
    private var runnerUpPair: Pair<Dsp?, Ecpm?>? = null
    /**
     * Both start and reset increment this. A scheduled timeout acts only if the value it captured
     * still matches, so a timeout left over from an earlier start is ignored.
     */
    private var startSeq = 0

    protected var placeId: String = ""
        private set
    protected var sceneName: String = ""
        private set

    /**
     * AdManager.initAds runs for every provider instance that is constructed.
     */
    init {
        AdManager.initAds()
    }

    /**
     * Releases both loaders and clears the current one. The startSeq bump stops a timeout from the
     * previous start from calling checkRequest.
     */
    open fun reset() {
        startSeq++
        currentLoader = null
        flowLoader?.release()
        flowLoader = null
        biddingLoader?.release()
        biddingLoader = null
    }

    fun onAdClosed() {
        log("[$sceneName:$placeId]: ad close:")
        listener?.onAdClosed(currentLoader?.ad)
    }

    fun onAdClicked() {
        log("[$sceneName:$placeId]: ad click:")
        listener?.onAdClicked(currentLoader?.ad)
    }

    fun onAdImpression() {
        log("[$sceneName:$placeId]: ad impression: ")
        listener?.onAdImpression(currentLoader?.ad)
        // Bidding is reported on impression rather than on load, so only an ad that was actually
        // shown produces a report.
        reportBidding()
    }

    private fun reportBidding() {
        val winDsp = winnerPair?.first?.value
        val winEcpm = winnerPair?.second?.value
        val loseDsp = runnerUpPair?.first?.value
        val loseEcpm = runnerUpPair?.second?.value
        val biddingResultNotifyUrl = biddingLoader?.notifyUrl
        if (AdManager.isDebug()) {
            log("[$sceneName:$placeId]: tracking bidding: $winDsp($winEcpm), $loseDsp($loseEcpm), $biddingResultNotifyUrl")
        }
        // The external bidding notification needs both sides plus a notify URL. For example, if
        // the flow loader failed, runnerUpPair holds nulls and only the scene report below is
        // sent.
        if (!winDsp.isNullOrEmpty() &&
            winEcpm != null &&
            !loseDsp.isNullOrEmpty() &&
            loseEcpm != null &&
            !biddingResultNotifyUrl.isNullOrEmpty()
        ) {
            TrackingUtil.trackingBidding(
                winDsp,
                winEcpm,
                loseDsp,
                loseEcpm,
                biddingResultNotifyUrl
            )
        }
        // Sent on every impression even when values are missing; missing values then appear as
        // "null" inside the bidding string.
        SceneAdReporter.reportBidding(
            sceneName,
            placeId,
            currentLoader?.adInfo,
            mapOf("bidding" to "$winDsp($winEcpm)-$loseDsp($loseEcpm)")
        )
    }

    // Picks the loader with the higher eCPM once both requests have finished or the timeout fired.
    protected fun checkRequest(timeout: Boolean = false) {
        log("[$sceneName:$placeId]: check request: timeout=$timeout")
        // This guard keeps the second finishing loader, or the timeout, from delivering a second
        // result.
        if (hasReturned) {
            log("[$sceneName:$placeId]: check request: but has returned")
            return
        }
        val biddingLoader = biddingLoader
        val flowLoader = flowLoader
        // A status of 0 or 1 counts as still pending. A side whose loader is null has a null
        // status and does not hold up the decision. The timeout skips this wait and decides with
        // whatever has finished.
        if (!timeout && (biddingLoader?.status == 0 || biddingLoader?.status == 1 || flowLoader?.status == 0 || flowLoader?.status == 1)) {
            log("[$sceneName:$placeId]: check request: flow state=${flowLoader?.status}, bidding state=${biddingLoader?.status}")
            return
        }
        var retAd: T? = flowLoader?.ad
        var retLoader: AdLoader<T>? = flowLoader
        val biddingAd = biddingLoader?.ad
        // A missing loader or missing eCPM falls back to -1000, and ties keep the flow side.
        // Example: flow 1.2 against bidding 1.5 picks bidding, while flow 1.5 against bidding 1.5
        // keeps flow.
        val flowEcpm = flowLoader?.ecpm?.value ?: -1000f
        val biddingEcpm = biddingLoader?.ecpm?.value ?: -1000f
        log("[$sceneName:$placeId]: check request: flowEcpm=${Ecpm(flowEcpm)}, biddingEcpm=${Ecpm(biddingEcpm)}")
        if (!(flowEcpm >= biddingEcpm)) {
            retAd = biddingAd
            retLoader = biddingLoader
        }
        // There is no fallback to the other side: if the chosen loader has no ad, the result is a
        // failure even when the other loader holds an ad.
        if (retAd != null) {
            winnerPair = Pair(retLoader?.config, retLoader?.ecpm)
            runnerUpPair = if (retLoader === biddingLoader) Pair(flowLoader?.config, flowLoader?.ecpm) else Pair(biddingLoader?.config, biddingLoader?.ecpm)
            currentLoader = retLoader
            listener?.onAdLoaded(retAd)
        } else if (timeout) {
            listener?.onAdFailed("timeout")
        } else {
            listener?.onAdFailed("flow:${flowLoader?.errorInfo}|bidding:${biddingLoader?.errorInfo}")
        }
        hasReturned = true
    }

    /**
     * Only the application context reaches the loaders. The default timeout of 20 * 1000 is passed
     * as the delay to KThreadUtil.runInUiThread.
     */
    open fun load(
        activity: Activity,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: AdEventListener<T>,
        timeout: Long = 20 * 1000
    ) {
        val context = activity.applicationContext
        start(context, placeId, ksoAdConfig, biddingConfig, sceneName, listener, timeout)
    }

    open fun start(
        context: Context,
        placeId: String,
        ksoAdConfig: String,
        biddingConfig: String,
        sceneName: String,
        listener: AdEventListener<T>,
        timeout: Long
    ) {
        // If either config is empty, the call returns without calling the listener and leaves the
        // previous state in place.
        if (ksoAdConfig.isEmpty() || biddingConfig.isEmpty()) {
            log("[$sceneName:$placeId]: flow or bidding config is null")
            return
        }
        this.sceneName = sceneName
        this.placeId = placeId
        this.context = context
        this.listener = listener
        currentLoader = null
        timedOut = false
        running = true
        hasReturned = false
        val seq = ++startSeq
        // Both loaders share one listener that ignores which loader finished and whether it
        // succeeded, because checkRequest reads both statuses itself.
        val loadListener = object : AdLoadListener<T> {
            override fun onAdLoaded(ad: T) {
                checkRequest()
            }

            override fun onAdFailed(errorInfo: String) {
                checkRequest()
            }

        }
        // Both loaders are created before either starts. So if one fails synchronously inside
        // start (for example with no context), the other still shows status 0 and checkRequest
        // waits.
        biddingLoader = createLoader(sceneName, biddingConfig, false)
        flowLoader = createLoader(sceneName, ksoAdConfig, true)
        biddingLoader?.start(context, placeId, loadListener)
        flowLoader?.start(context, placeId, loadListener)
        // With a timeout of zero or less no deadline is scheduled, and a result arrives only after
        // both loaders finish.
        if (timeout > 0) {
            KThreadUtil.runInUiThread({
                if (seq == startSeq) {
                    checkRequest(true)
                }
            }, timeout)
        }
    }

    /**
     * May return null; that side then counts as finished with no ad.
     */
    abstract fun createLoader(sceneName: String, config: String?, isFlow: Boolean): AdLoader<T>?

    abstract class AdLoader<T>(protected val sceneName: String, private val adConfig: String?) {

        companion object

        private var listener: AdLoadListener<T>? = null
        var ad: T? = null
            protected set
        // The status is 0 before start and 1 while requesting (subclasses set this). It becomes 2
        // after success or error and 3 after release.
        var status: Int = 0
            protected set
        protected var contextRef: SoftReference<Context> = SoftReference(null)
            private set
        protected var placeId: String = ""
            private set

        var errorInfo: String? = null
            private set
        // Holds per-request data that release clears.
        protected val extras: MutableMap<String, Any?> = HashMap()

        abstract val ecpm: Ecpm?

        abstract val adInfo: PlacementInfo?
        abstract val config: Dsp?
        abstract fun isValid(ad: T): Boolean

        // success calls this when isValid holds, meaning the ad is not final yet; it must end in a
        // later success or error call.
        abstract fun parseResponse(ad: T)

        abstract val notifyUrl: String?

        open fun release() {
            // Status 3 is not pending, and with the listener cleared this loader can no longer
            // trigger checkRequest.
            this.status = 3
            this.contextRef = SoftReference(null)
            this.listener = null
            extras.clear()
        }

        fun start(context: Context, placeId: String, listener: AdLoadListener<T>) {
            this.contextRef = SoftReference(context)
            this.placeId = placeId
            this.listener = listener
            startRequest(this.adConfig, this.sceneName)
        }

        protected open fun startRequest(config: String?, sceneName: String): Boolean {
            // This error is the member method defined below. It sets status 2 and reports the
            // failure to the listener, so checkRequest still runs.
            if (contextRef.get() == null) {
                error("context is null")
                return false
            }
            if (AdManager.isDebug()) {
                log("[$sceneName:$placeId]: start request: config=$config")
            }
            return true
        }

        protected fun fail(errorInfo: String) {
            if (AdManager.isDebug()) {
                log("[$sceneName:$placeId]: request fail: config=$adConfig, error=$errorInfo")
            }
            error(errorInfo)
        }

        protected fun success(ad: T?, config: String?) {
            if (AdManager.isDebug()) {
                log("[$sceneName:$placeId]: request Success: config=$config, ad=$ad")
            }
            if (ad == null) {
                error("loaded, but ad is null")
                return
            }
            if (isValid(ad)) {
                parseResponse(ad)
            } else {
                // A non-final ad is stored as the result here, with status 2 telling checkRequest
                // this side is done.
                this.status = 2
                this.ad = ad
                listener?.onAdLoaded(ad)
            }
        }

        protected fun error(errorInfo: String) {
            if (AdManager.isDebug()) {
                log("[$sceneName:$placeId]: request error: config=$adConfig, ad=$ad")
            }
            this.status = 2
            this.errorInfo = errorInfo
            listener?.onAdFailed(errorInfo)
        }
    }

}
