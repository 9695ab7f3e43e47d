/*
 * Collects install attribution reports from a list of providers, keeps the highest-priority one as
 * the current attribution and forwards app events, user ids, purchases, trials and subscriptions
 * to every provider. The built-in install-referrer provider has priority 0 and is always first in
 * the list; initialize appends the caller's providers and starts each one with a callback into
 * updateAttribution. Each report is logged as an analytics event, but only one that wins on
 * priority replaces currentInfo and the user properties. The public getters read currentInfo, so
 * they return null or empty until a provider has reported.
 */
package cn.norvavio.pdf.share.attribution

import android.content.Context
import android.os.Bundle
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.putMapToBundle
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.manager.Analytics
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

object AttributionManager {

    /**
     * 代理商，渠道
     */
    interface Callback {
        /**
         * Called by a provider once it has built its info; the manager's own implementation passes
         * it straight to updateAttribution.
         */
        fun onAttributionInfo(e: UserAttributionInfo)
    }

    /**
     * Holds no state, and initialize creates one per provider, so every provider ends up in the
     * same synchronized updateAttribution.
     */
    private class ManagerCallback : Callback {
        override fun onAttributionInfo(e: UserAttributionInfo) {
            updateAttribution(e)
        }
    }

    /**
     * priority decides whether this info replaces currentInfo; userType is the numeric category a
     * provider derives (GoogleReferrerProvider passes -1, 0, 2 or 99).
     */
    data class UserAttributionInfo(
        //代理商名称
        val thirdpartyName: String,
        //参考用的优先级，越大越优先
        val priority: Int,
        val userSource: String?,
        val userType: Int,
        val referrer: String,
        val campaignName: String? = null,
        val campaignId: String? = null,
        val adGroupName: String? = null,
        val attributes: Map<String, Any?>? = null
    ) {
        /**
         * Declared outside the constructor, so these are set after construction and are left out
         * of the data class equals, hashCode and copy. firstInstall defaults to true, so an info
         * whose provider never sets it still produces an ad_tag event.
         */
        var network: String? = null
        var firstInstall: Boolean = true
    }

    /**
     * Static entry points for Java callers; every method here only forwards to the manager's
     * fan-out methods.
     */
    object EventTracker {
        @JvmStatic
        fun trackRegistration() {
            AttributionManager.trackEvent("complete_registration")
        }

        @JvmStatic
        fun trackEvent(eventName: String, bundle: Bundle?) {
            AttributionManager.trackEvent(eventName, bundle)
        }

        /**
         * A null from or source is reported as the string "unknown" instead of being left out of
         * the bundle.
         */
        @JvmStatic
        fun trackLogin(from: String?, source: String?) {
            val bundle = Bundle()
            bundle.putString("from", from ?: "unknown")
            bundle.putString("source", source ?: "unknown")

            AttributionManager.trackEvent("complete_login", bundle)
        }

        @JvmStatic
        fun trackTrialStart(
            sku: String,
            price: Double,
            currency: String,
            orderId: String,
            periodStr: String
        ) {
            if (AppContext.isDebuggable()) {
                LogUtils.i(
                    TAG,
                    "start report start trial event: $orderId $sku $price/$currency"
                )
            }
            trackTrialStarted(sku, price, currency, orderId)
        }

        @JvmStatic
        fun trackSubscribe(
            sku: String,
            price: Double,
            currency: String,
            orderId: String,
            periodStr: String
        ) {
            if (AppContext.isDebuggable()) {
                LogUtils.i(
                    TAG,
                    "start report subscribe event: $orderId $sku $price/$currency"
                )
            }
            trackSubscribed(sku, price, currency, orderId)
        }
    }

    private val TAG = AttributionManager::class.java.name

    /**
     * Priority 0 is the baseline that isHigherPriority compares against; any third-party provider
     * with a larger priority outranks it.
     */
    private val googleProvider: GoogleReferrerProvider = GoogleReferrerProvider(0)
    private val providers: ArrayList<AttributionProvider> = arrayListOf(googleProvider)
    /**
     * Highest-priority info seen so far; written only inside the synchronized updateAttribution.
     */
    private var currentInfo: UserAttributionInfo? = null
    /**
     * First dash-separated part of the ad group name, e.g. "summer-v2" gives "summer"; a null name
     * gives "".
     */
    val adGroup: String
        get() {
            return adGroupName?.split("-")?.getOrNull(0) ?: ""
        }
    val adGroupName: String?
        get() {
            return currentInfo?.adGroupName
        }
    val campaign: String?
        get() {
            return currentInfo?.campaignName
        }
    /**
     * Fifth dash-separated part of the campaign name, e.g. "a-b-c-d-search" gives "search"; names
     * with fewer than five parts give null.
     */
    val campaignType: String?
        get() {
            return campaign?.split("-")?.getOrNull(4)
        }
    val network: String?
        get() {
            return currentInfo?.network
        }
    val utmSource: String?
        get() {
            return currentInfo?.userSource
        }

    /**
     * True only when the current info came from a report with priority above the install-referrer
     * provider's; false before any report.
     */
    val isHigherPriority: Boolean
        get() = currentInfo?.let { it.priority > googleProvider.priority } ?: false

    //广告标识符
    private var advertisingId: String? = null

    //可以传入代理商
    fun initialize(context: Context, thirdpartyProxy: () -> ArrayList<AttributionProvider>) {
        // The ad id lookup runs on a background thread and is not awaited, so providers start
        // before advertisingId is known.
        fetchAdvertisingId()
        // Each call appends the supplied providers again and restarts every provider in the list,
        // so a second call duplicates providers.
        providers.addAll(thirdpartyProxy())
        providers.forEach {
            it.start(context, ManagerCallback())
        }
    }

    /**
     * Fans out in list order, so the install-referrer provider is always notified before
     * third-party providers.
     */
    fun dispatchAttributionReported(isFirstInstall: Boolean) {
        providers.forEach {
            it.onAttributionReported(isFirstInstall)
        }
    }

    fun dispatchUserId(userId: String?) {
        providers.forEach {
            it.onUserId(userId)
        }
    }

    fun dispatchPurchase(originalJson: String, signature: String) {
        providers.forEach {
            it.onPurchase(originalJson, signature)
        }
    }


    /**
     * Logs the event only in debuggable builds, then hands the same possibly-null bundle to every
     * provider.
     */
    fun trackEvent(eventName: String, bundle: Bundle? = null) {
        if (AppContext.isDebuggable()) {
            LogUtils.i(TAG, "trackEvent: " + eventName + " = " + bundle?.toString())
        }
        providers.forEach {
            it.onEvent(eventName, bundle)
        }
    }

    fun trackTrialStarted(sku: String, price: Double, currency: String, orderId: String) {
        providers.forEach {
            it.onTrialStarted(sku, price, currency, orderId)
        }
    }

    fun trackSubscribed(sku: String, price: Double, currency: String, orderId: String) {
        providers.forEach {
            it.onSubscribed(sku, price, currency, orderId)
        }
    }

    
    private fun fetchAdvertisingId() {
        BackgroundExecutor.execute {
            requestAdvertisingId()
        }
    }

    /**
     * getAdvertisingIdInfo blocks, which is why it runs only from fetchAdvertisingId; any failure
     * is printed and advertisingId keeps its previous value.
     */
    private fun requestAdvertisingId() {
        try {
            //self 不在主线程中
            val advertisingIdInfo =
                AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getContext2())
            val id = advertisingIdInfo.id
            advertisingId = id
            val isLAT = advertisingIdInfo.isLimitAdTrackingEnabled
            if (AppContext.isDebuggable()) {
                LogUtils.i(TAG, "google ad id: $id, limitAdTrackingEnabled=$isLAT")
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Providers can call back from their own threads, so the compare-and-replace of currentInfo is
     * serialized.
     */
    @Synchronized
    private fun updateAttribution(e: UserAttributionInfo) {
        var update = true
        // The first report is always accepted, whatever its priority.
        if (currentInfo == null) {
            currentInfo = e
        } else {
            //priority 越大，优先级越高
            if (e.priority > (currentInfo?.priority ?: 0)) {
                currentInfo = e
            } else {
                // Equal priority does not replace, so on a tie the report that arrived first stays
                // current.
                update = false
            }
        }
        // User properties follow only the report that became current, while the events below are
        // logged for every report.
        if (update) {
            Analytics.setUserProperty("attr_source", e.thirdpartyName)
            Analytics.setUserProperty("attr_utm_source", e.userSource)
        }
        val bundle = Bundle().apply {
            putString("thirdpartyName", e.thirdpartyName)
            putString("utm_source", e.userSource)
            putString("campaign_name", e.campaignName)
            putString("campaign_id", e.campaignId)
        }
        // The raw referrer is added unless the remote flag is off; the flag defaults to true when
        // no value is available.
        if (CloudConfig.getInstance().getFirebaseCloudControlValue("report_referrer", true)) {
            bundle.putString("referrer", e.referrer)
        }
        e.attributes?.let {
            bundle.putMapToBundle(it, arrayListOf("utm_source", "campaign_name", "campaign_id"))
        }
        Analytics.logEvent("user_attribution", bundle)
        // The ad_tag values come from the getters, which read currentInfo; if e lost on priority,
        // they describe the current winner while thirdparty_name is still e's.
        if (e.firstInstall) {
            val adBundle = Bundle().apply {
                putString("network", network)
                putString("utm_source", utmSource)
                putString("campaign_type", campaignType)
                putString("campaign", campaign)
                putString("adgroup_name", adGroupName)
                putString("adgroup", adGroup)
                putString("thirdparty_name", e.thirdpartyName)
            }
            // Each of these three keys is copied only when e's attributes hold it as a String; any
            // other type or a missing key is skipped.
            arrayListOf("google_property", "publisher_platform", "utm_medium").forEach { k ->
                (e.attributes?.get(k) as? String)?.let { v ->
                    adBundle.putString(k, v)
                }
            }
            Analytics.logEvent("ad_tag", adBundle)
        }
    }
}
