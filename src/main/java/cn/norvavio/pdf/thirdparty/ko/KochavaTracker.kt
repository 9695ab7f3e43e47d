/*
 * Connects the Kochava Tracker SDK to the app's attribution flow and forwards app events to it.
 * start configures the SDK with the userSource GUID, registers this object as the attribution
 * update listener, and reads any cached attribution on a background thread. Cached results and
 * live updates both go through handleAttribution. It parses the attribution JSON into an extra
 * map, applies RemoteConfig overrides in non-release builds, derives a channel, and reports a
 * UserAttributionInfo to the callback saved by start. The event, trial and subscription methods
 * send nothing while the SDK reports itself unconfigured.
 */
package cn.norvavio.pdf.thirdparty.ko

import android.content.Context
import android.os.Bundle
import app.config.RemoteConfig
import cn.norvavio.base.AppContext
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.normalize
import cn.norvavio.base.util.optByPath
import cn.norvavio.base.util.optFirst
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.manager.Analytics
import cn.norvavio.pdf.share.attribution.AttributionManager
import cn.norvavio.pdf.share.attribution.AttributionProvider
import com.kochava.base.AttributionUpdateListener
import com.kochava.base.Tracker
import org.json.JSONObject
import java.util.Date
import java.util.Locale

class KochavaTracker(
    appKey: String, priority: Int
) : AttributionProvider("ko", priority, appKey), AttributionUpdateListener {

    private val tag = KochavaTracker::class.java.name

    /**
     * Set in start, and used to time how long a live attribution update took to arrive.
     */
    private var startTimeMillis: Long = 0
    /**
     * Stays null until start passes its GUID check, and handleAttribution reports nothing while it
     * is null.
     */
    private var callback: AttributionManager.Callback? = null

    companion object {

        @JvmStatic
        fun readDeviceId(): String {
            return Tracker.getDeviceId()
        }
    }

    /**
     * Purchases and user IDs are not forwarded to this SDK.
     */
    override fun onPurchase(sku: String?, orderId: String?) {
    }

    override fun onUserId(userId: String?) {
    }

    /**
     * The value is smart-cast in each branch, and member overloads win over this extension, so
     * each call reaches the SDK's typed addCustom. Other types, such as Int or Float, match no
     * branch and are not added.
     */
    private fun Tracker.Event.addCustom(key: String, value: Any?) {
        when (value) {
            is String -> addCustom(key, value)
            is Long -> addCustom(key, value)
            is Double -> addCustom(key, value)
            is Boolean -> addCustom(key, value)
            is Date -> addCustom(key, value)
        }
    }

    private fun readInstallReferrer(): String {
        return Tracker.getInstallReferrer().referrer
    }

    private fun isTrackerConfigured(): Boolean {
        return Tracker.isConfigured()
    }

    private fun handleAttribution(attribution: String, reportFromCache: Boolean) {
        if (AppContext.isDebuggable()) LogUtils.debug(tag, "attribution: $attribution")

        var jInfo: JSONObject? = null
        var errorInfo: String? = null
        // Malformed JSON leaves jInfo null, so hasAttribution is false, and the error message is
        // later stored in extra as errorInfo.
        kotlin.runCatching {
            jInfo = JSONObject(attribution)
        }.onFailure { errorInfo = it.message }

        val extra = HashMap<String, Any?>()
        var hasAttribution: Boolean = jInfo != null

        jInfo?.apply {
            // An explicit "false" attribution value marks the install as organic and leaves extra
            // empty.
            if ("false" == optString("attribution", "")) {
                hasAttribution = false
                return@apply
            }
            extra["network_id"] = optString("network_id")
            extra["network"] = optString("network")
            extra["campaign"] = optString("campaign")
            extra["campaign_name"] = optString("campaign_name")
            extra["campaign_id"] = optFirst(this, "campaignid", "campaign_id")?.toString()
            extra["timestamp"] = optLong("timestamp")
            extra["network_key"] = optString("network_key")
            extra["country"] = optString("country")
            extra["adgroup_name"] = optString("adgroup_name")
            extra["adgroup_id"] = optString("adgroup_id")
            extra["google_property"] = optString("google_property")
            extra["publisher_platform"] = optString("publisher_platform")

            val meta = optByPath(this, "install/meta") as? JSONObject
            extra["utm_source"] = meta?.optString("utm_source")
            extra["utm_medium"] = meta?.optString("utm_medium")
            extra["install_referrer"] = meta?.optString("install_referrer_referrer")

            // optString gives "" for an absent key, so this fallback also runs when campaign_name
            // is missing. A site value holding JSON text is parsed for campaign_name, and a parse
            // failure is ignored.
            if ((extra["campaign_name"] as? String).isNullOrEmpty()) {
                val siteStr = optFirst(this, "site", "install_site", "site_id")?.toString()
                if (!siteStr.isNullOrBlank() && siteStr.trim().startsWith("{")) {
                    kotlin.runCatching {
                        val siteJsonObj = JSONObject(siteStr)
                        extra["campaign_name"] = siteJsonObj.optString("campaign_name")
                    }
                }
            }
        }

        // The SDK's install referrer is preferred, and the install_referrer from install/meta is
        // used only when it is empty.
        var referrer = readInstallReferrer()
        if (referrer.isEmpty()) referrer = extra["install_referrer"].toString()

        // In non-release builds with RemoteConfig enabled, each key whose value differs from the
        // "---default---" sentinel replaces the parsed value. The sentinel lets an empty string
        // still count as an override. hasAttribution becomes true whenever RemoteConfig is
        // enabled, even if no key was set.
        if (!BaseBuildConfig.isRelease) {
            RemoteConfig.takeIf {
                it.isEnabled()
            }?.also {
                it.getString("network_key", "---default---")?.takeIf {
                    it != "---default---"
                }?.also {
                    extra["network_key"] = it
                }
                it.getString("campaign_name", "---default---")?.takeIf {
                    it != "---default---"
                }?.also {
                    extra["campaign_name"] = it
                }
                it.getString("adgroup_name", "---default---")?.takeIf {
                    it != "---default---"
                }?.also {
                    extra["adgroup_name"] = it
                }
                it.getString("utm_source", "---default---")?.takeIf {
                    it != "---default---"
                }?.also {
                    extra["utm_source"] = it
                }
                it.getString("referrer", "---default---")?.takeIf {
                    it != "---default---"
                }?.also {
                    referrer = it
                    extra["install_referrer"] = it
                }
                hasAttribution = true
            }
        }

        val channel: Int
        val channelName: String
        // Example: network_key "google" gives channel 2 "googleadwords_int", and "facebook" gives
        // 1 "Facebook Ads". Any other key gives 99, named from the referrer's utm_source by
        // parseReferrer, else extra's utm_source, else "other". Without attribution the result is
        // 0 "Organic".
        if (hasAttribution) {
            val networkKey = extra["network_key"]
            if (networkKey == "google") {
                channelName = "googleadwords_int"
                channel = 2
            } else if (networkKey == "facebook") {
                channelName = "Facebook Ads"
                channel = 1
            } else {
                channelName = parseReferrer(referrer)["utm_source"] ?: extra["utm_source"]?.toString() ?: "other"
                channel = 99
            }
        } else {
            channel = 0
            channelName = "Organic"
        }

        errorInfo?.apply {
            extra["errorInfo"] = this
        }
        val updatedTimeOffset =
            System.currentTimeMillis() - startTimeMillis
        // Timing is recorded only for live updates, not for the cached read made right after
        // start.
        if (!reportFromCache) Analytics.trackTiming("kochava_result", updatedTimeOffset)

        // The campaign is campaign_name, or campaign when that is empty. firstInstall is true only
        // for a live update.
        callback?.apply {
            onAttributionInfo(
                AttributionManager.UserAttributionInfo(
                    "ko",
                    priority,
                    channelName,
                    channel,
                    referrer,
                    if ((extra["campaign_name"]?.toString()).isNullOrEmpty()) extra["campaign"]?.toString() else extra["campaign_name"]?.toString(),
                    extra["campaign_id"]?.toString(),
                    extra["adgroup_name"]?.toString(),
                    extra
                ).apply {
                    network = extra["network_key"]?.toString()
                    firstInstall = !reportFromCache
                }
            )
        }
        if (AppContext.isDebuggable()) LogUtils.debug(
            tag, "kochava: updatedTimeOffset: $updatedTimeOffset referrer: $referrer"
        )
    }

    /**
     * With an empty GUID this returns before storing the callback or configuring the SDK. The
     * callback and start time are set before Tracker.configure so that an update arriving
     * afterwards finds them.
     */
    override fun start(context: Context, callback: AttributionManager.Callback) {
        val guid = userSource
        if (guid.isNullOrEmpty()) {
            LogUtils.warn(tag, "guid is null")
            return
        }
        this.callback = callback
        val appCtx = context.applicationContext
        startTimeMillis = System.currentTimeMillis()
        val config =
            Tracker.Configuration(appCtx).setAppGuid(guid)
                .setAttributionUpdateListener(this)
                .setIntelligentConsentManagement(true).setConsentStatusChangeListener {
                }
        if (AppContext.isDebuggable()) {
            config.setLogLevel(5)
        }
        Tracker.configure(config)
        // The cached attribution is read off the calling thread, and an empty result means nothing
        // is reported yet.
        BackgroundExecutor.execute {
            val attribution = Tracker.getAttribution()
            if (attribution.isNotEmpty()) {
                handleAttribution(attribution, true)
            }
        }
    }

    /**
     * Null bundle values are skipped, and the rest go through addCustom's type dispatch.
     */
    override fun onEvent(eventName: String, bundle: Bundle?) {
        if (AppContext.isDebuggable()) LogUtils.debug(
            tag, "trackEvent: $eventName=>$bundle, ${isTrackerConfigured()}"
        )
        if (!isTrackerConfigured()) return
        val event = Tracker.Event(eventName)
        bundle?.apply {
            for (k in keySet()) {
                get(k)?.apply {
                    event.addCustom(k, this)
                }
            }
        }
        Tracker.sendEvent(event)
    }

    /**
     * The OrderId identity link is set before the event is sent. The price is always sent as 0.0,
     * whatever the argument. Locale.ROOT keeps currency lowercasing independent of the device
     * locale. The raw orderId is used when normalize returns null.
     */
    override fun onTrialStarted(
        sku: String, price: Double, currency: String, orderId: String
    ) {
        if (AppContext.isDebuggable()) LogUtils.debug(
            tag,
            "trackStartTrialEvent: $sku $price $currency $orderId, ${isTrackerConfigured()}"
        )
        if (!isTrackerConfigured()) return
        val finalOrderId = orderId.normalize() ?: orderId
        Tracker.setIdentityLink(
            Tracker.IdentityLink().add("OrderId", finalOrderId)
        )
        Tracker.sendEvent(
            Tracker.Event(18).setPrice(0.0)
                .setCurrency(currency.lowercase(Locale.ROOT)).setName(sku)
                .setUserId(finalOrderId)
        )
    }

    /**
     * Same sequence as onTrialStarted, but with the given price and event 19.
     */
    override fun onSubscribed(sku: String, price: Double, currency: String, orderId: String) {
        if (AppContext.isDebuggable()) LogUtils.debug(
            tag, "trackSubscribeEvent: $sku $price $currency $orderId, ${isTrackerConfigured()}"
        )
        if (!isTrackerConfigured()) return
        val finalOrderId = orderId.normalize() ?: orderId
        Tracker.setIdentityLink(
            Tracker.IdentityLink().add("OrderId", finalOrderId)
        )
        Tracker.sendEvent(
            Tracker.Event(19).setPrice(price)
                .setCurrency(currency.lowercase(Locale.ROOT)).setName(sku)
                .setUserId(finalOrderId)
        )
    }

    /**
     * Clears the SDK's pending consent prompt, then records the user's consent choice.
     */
    override fun onAttributionReported(consentGranted: Boolean) {
        Tracker.clearConsentShouldPrompt()
        Tracker.setConsentGranted(consentGranted)
    }

    /**
     * The SDK listener callback is moved to BackgroundExecutor before parsing, and marked as a
     * live update.
     */
    override fun onAttributionUpdated(attribution: String) {
        BackgroundExecutor.execute {
            handleAttribution(attribution, false)
        }
    }

}
