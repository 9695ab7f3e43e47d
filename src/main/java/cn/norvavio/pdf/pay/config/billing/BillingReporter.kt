/*
 * Sends purchase events to attribution and analytics, and keeps trial purchases pending until the
 * order server shows them paid. reportPurchase chooses between a trial-start event and a
 * subscription event. A trial's purchase data is stored in the billing_record preferences under
 * its account identifier, and that identifier is added to the "orders" set. A background handler
 * thread, started lazily, later calls queryOrders. OrderQueryCallback matches completed paid
 * orders against that set and passes the stored purchase back into reportPurchase with isFromQuery
 * true. That call reports the subscription and clears the entry.
 */
package cn.norvavio.pdf.pay.config.billing

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.formatTime
import cn.norvavio.pdf.pay.model.OrderInfo as PayOrder
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionPeriod
import cn.norvavio.pdf.pay.utils.PayManager
import cn.norvavio.pdf.share.manager.Analytics
import cn.norvavio.pdf.share.http.client.callback.JsonCallback
import cn.norvavio.pdf.share.http.client.callback.convert.RequestCallback
import cn.norvavio.pdf.share.attribution.AttributionManager
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import okhttp3.Call
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object BillingReporter {
    private val TAG = BillingReporter::class.java.name
    /**
     * Created together with checkThread on the first scheduleMessage call, and null until then.
     */
    private var checkHandler: Handler? = null
    private var checkThread: HandlerThread? = null
    /**
     * Set just before a status request is sent and cleared in every OrderQueryCallback outcome, so
     * only one request is in flight at a time.
     */
    private val querying = AtomicBoolean(false)
    private val handlerCallback = Handler.Callback { msg -> handleMessage(msg) }

    init {
        // Runs when the object is first accessed, so pending trials saved in an earlier session
        // are checked at start-up.
        queryOrders()
    }

    /**
     * Message 1 is the only code handled; it runs queryOrders on the check thread. Every message
     * is marked handled by returning true.
     */
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                queryOrders()
            }
        }
        return true
    }

    // Re-check the server later while trial orders are still waiting to be reported
    private fun checkPendingOrders() {
        val orderSet = AppContext.getContext().getSharedPreferences("billing_record", 0)
            .getStringSet("orders", null)
        if (orderSet != null && orderSet.isNotEmpty()) {
            // Four hours is 14,400,000 ms. Earlier queued checks are not removed here, so more
            // than one can be waiting at a time.
            scheduleMessage(1, TimeUnit.HOURS.toMillis(4))
        }
    }

    private fun scheduleMessage(what: Int, delay: Long) {
        // The thread is started before its looper is read, so the handler is bound to a live
        // looper.
        if (checkThread == null) {
            val thread = HandlerThread("billing_check_report")
            checkThread = thread
            thread.start()
            checkHandler = Handler(thread.looper, handlerCallback)
        }
        if (delay == 0L) {
            checkHandler?.sendEmptyMessage(what)
        } else {
            checkHandler?.sendEmptyMessageDelayed(what, delay)
        }
    }

    private fun queryOrders() {
        // Skipped while an earlier request has not yet answered.
        if (querying.get()) return
        if (AppContext.isDebuggable()) {
            LogUtils.d(TAG, "query order start: " + System.currentTimeMillis().formatTime())
        }
        val orderSet = AppContext.getContext().getSharedPreferences("billing_record", 0)
            .getStringSet("orders", null)
        // With no pending account identifiers there is nothing to match, and querying stays false.
        if (orderSet.isNullOrEmpty()) {
            if (AppContext.isDebuggable()) {
                LogUtils.w(TAG, "There is no order to be reported, just exit")
            }
            return
        }
        querying.set(true)
        // The pending set is passed along so the callback can tell which server orders still need
        // a subscription report.
        PayManager.queryOrderStatus(OrderQueryCallback(orderSet, RequestCallback()))
    }

    private fun cancelMessage(what: Int) {
        checkHandler?.removeMessages(what)
    }

    private fun reportFreeTrial(sku: String, price: Double, currency: String,
                                orderId: String, wpsOrderId: String, period: String) {
        AttributionManager.EventTracker.trackTrialStart(sku, price, currency, orderId, period)
        val bundle = Bundle()
        bundle.putString("status", "freetrial")
        bundle.putString("sku", sku)
        bundle.putDouble("price", price)
        bundle.putString("currency", currency)
        bundle.putString("orderId", orderId)
        bundle.putString("wpsOrderId", wpsOrderId)
        bundle.putString("period", period)
        AttributionManager.EventTracker.trackEvent("start_freetrial", bundle)
        Analytics.logEvent("billing_report", bundle)
    }

    private fun reportSubscribe(sku: String, price: Double, currency: String,
                                orderId: String, wpsOrderId: String, period: String) {
        // Maps the period string to an event name: for example "month" gives
        // "monthly_subscription", and any value not listed gives "unknown_subscription".
        val eventName = when (period) {
            "week" -> "weekly_subscription"
            "month" -> "monthly_subscription"
            "year" -> "yearly_subscription"
            else -> "unknown_subscription"
        }
        AttributionManager.EventTracker.trackSubscribe(sku, price, currency, orderId, period)
        val bundle = Bundle()
        bundle.putString("status", "subscribe")
        bundle.putString("sku", sku)
        bundle.putDouble("price", price)
        bundle.putString("currency", currency)
        bundle.putString("orderId", orderId)
        bundle.putString("wpsOrderId", wpsOrderId)
        bundle.putString("period", period)
        AttributionManager.EventTracker.trackEvent(eventName, bundle)
        // The same bundle is sent under the per-period name, then under a general completion name,
        // and finally to analytics.
        AttributionManager.EventTracker.trackEvent("complete_subscription", bundle)
        Analytics.logEvent("billing_report", bundle)
    }

    fun reportLaunchBilling(gdpr: Boolean, guidePage: Boolean, skuGroup: String,
                            contentTag: String, billingStyle: String) {
        val bundle = Bundle()
        bundle.putBoolean("gdpr", gdpr)
        bundle.putBoolean("guidepage", guidePage)
        bundle.putString("sku_group", skuGroup)
        bundle.putString("content_tag", contentTag)
        bundle.putString("billing_style", billingStyle)
        Analytics.logEvent("launch_billing", bundle)
    }

    fun reportPurchase(skuDetails: SkuDetails, purchase: Purchase, isFromQuery: Boolean) {
        // A purchase paired with details for a different sku is dropped without reporting or
        // changing the stored state.
        if (skuDetails.sku != purchase.sku) {
            if (AppContext.isDebuggable()) {
                LogUtils.d(TAG, "sku diff: " + skuDetails.sku + " != " + purchase.sku)
            }
            return
        }
        val sku = purchase.sku
        val wpsOrderId = purchase.accountIdentifiers?.obfuscatedAccountId
        val orderId = purchase.orderId
        // Converts micros to units: 4,990,000 micros gives 4.99.
        val price = skuDetails.priceAmountMicros / 1e6
        val currency = skuDetails.priceCurrencyCode
        val freeTrialPeriod = SubscriptionPeriod(skuDetails.freeTrialPeriod)
        val subPeriod = SubscriptionPeriod(skuDetails.subscriptionPeriod)
        // Allows one extra day past the trial length. For example, a 3-day trial bought at time T
        // counts as still running until T plus 4 days.
        val freeTrialExpirationTime = purchase.purchaseTime + TimeUnit.DAYS.toMillis(freeTrialPeriod.days + 1L)
        if (AppContext.isDebuggable()) {
            LogUtils.d(TAG, """
                check report: 
                orderId: $orderId
                sku: $sku
                price: $price
                currency: $currency
                freeDays: ${freeTrialPeriod.days}
                freeExpirationTime: ${freeTrialExpirationTime.formatTime()}
            """.trimIndent())
        }
        val sharedPreferences = AppContext.getContext().getSharedPreferences("billing_record", 0)
        // Copied into a new set, because the set returned by getStringSet must not be modified in
        // place.
        val orderSet = sharedPreferences.getStringSet("orders", null)?.let { HashSet<String?>(it) } ?: HashSet()
        // A trial still running is reported once and kept pending until the server confirms payment
        if (!isFromQuery && freeTrialPeriod.days > 0 && freeTrialExpirationTime > System.currentTimeMillis()) {
            // An identifier already in the set means this trial was reported before, so nothing is
            // sent again.
            if (!orderSet.contains(wpsOrderId)) {
                if (AppContext.isDebuggable()) {
                    LogUtils.d(TAG, "report start trial: $orderId")
                }
                reportFreeTrial(sku, price, currency, orderId, wpsOrderId ?: "unknown", subPeriod.period)
                val orderInfo = OrderInfo(skuDetails, purchase)
                val spEditor = sharedPreferences.edit()
                orderInfo.saveToPrefs(spEditor)
                orderSet.add(wpsOrderId)
                spEditor.putStringSet("orders", orderSet)
                spEditor.apply()
                // Replaces any queued check with one 20 seconds away (20,000 ms).
                // checkPendingOrders below then adds a 4-hour check as well.
                cancelMessage(1)
                scheduleMessage(1, 20 * 1000)
            }
        } else {
            if (AppContext.isDebuggable()) {
                LogUtils.d(TAG, "report subscribe: $orderId")
            }
            reportSubscribe(sku, price, currency, orderId, wpsOrderId ?: "unknown", subPeriod.period)
            val orderInfo = OrderInfo(skuDetails, purchase)
            orderSet.remove(wpsOrderId)
            val spEditor = sharedPreferences.edit()
            spEditor.putStringSet("orders", orderSet)
            // Removes the stored purchase, signature and sku JSON in the same edit that updates
            // the set, so both are written by one apply.
            orderInfo.removeFromPrefs(spEditor)
            spEditor.apply()
        }
        // Runs after both branches, so a re-check is queued as long as any identifier remains
        // pending.
        checkPendingOrders()
    }

    fun release() {
    }

    /**
     * Pairs a purchase with its sku details so both can be saved to, and rebuilt from, preferences
     * by account identifier.
     */
    data class OrderInfo(val skuDetails: SkuDetails, val purchase: Purchase) {
        companion object OrderInfoStore {
            /**
             * For an identifier "abc", this key is "abc_PURCHASE_ORIGINAL_JSON". The other two
             * helpers use the same pattern with different suffixes.
             */
            private fun purchaseJsonKey(key: String): String {
                return key + "_PURCHASE_ORIGINAL_JSON"
            }

            private fun signatureKey(key: String): String {
                return key + "_PURCHASE_SIGNATURE"
            }

            private fun skuJsonKey(key: String): String {
                return key + "_SKU_DETAILS_JSON"
            }

            /**
             * Returns null unless the sku JSON parses and both the purchase JSON and the signature
             * are present and non-empty.
             */
            fun load(wpsOrderId: String): OrderInfo? {
                val context = AppContext.getContext()
                val sharedPreferences = context.getSharedPreferences("billing_record", 0)
                val purchaseJson = sharedPreferences.getString(purchaseJsonKey(wpsOrderId), null)
                val purchaseSign = sharedPreferences.getString(signatureKey(wpsOrderId), null)
                val skuJson = sharedPreferences.getString(skuJsonKey(wpsOrderId), null)
                val skuDetails = skuJson?.let {
                    return@let runCatching { SkuDetails(it) }.getOrNull()
                }
                val purchase = if (!purchaseJson.isNullOrEmpty() && !purchaseSign.isNullOrEmpty()) {
                    Purchase(purchaseJson, purchaseSign)
                } else {
                    null
                }
                return skuDetails?.let { sku -> purchase?.let { OrderInfo(sku, it) } }
            }
        }

        /**
         * Only writes into the given editor; the caller must apply it. Nothing is written when the
         * purchase has no account identifier.
         */
        fun saveToPrefs(spEditor: SharedPreferences.Editor) {
            val wpsOrderId = purchase.accountIdentifiers?.obfuscatedAccountId
            if (wpsOrderId.isNullOrEmpty()) {
                if (AppContext.isDebuggable()) {
                    LogUtils.e(TAG, "save but ${purchase.orderId} obfuscatedAccountId is null")
                }
                return
            }
            spEditor.putString(OrderInfoStore.purchaseJsonKey(wpsOrderId), purchase.originalJson)
            spEditor.putString(OrderInfoStore.signatureKey(wpsOrderId), purchase.signature)
            spEditor.putString(OrderInfoStore.skuJsonKey(wpsOrderId), skuDetails.originalJson)
        }

        /**
         * Mirrors saveToPrefs by removing the same three keys, and does nothing when the account
         * identifier is missing or empty.
         */
        fun removeFromPrefs(spEditor: SharedPreferences.Editor) {
            val wpsOrderId = purchase.accountIdentifiers?.obfuscatedAccountId
            if (wpsOrderId.isNullOrEmpty()) {
                if (AppContext.isDebuggable()) {
                    LogUtils.e(TAG, "remove but ${purchase.orderId} obfuscatedAccountId is null")
                }
                return
            }
            spEditor.remove(OrderInfoStore.purchaseJsonKey(wpsOrderId))
            spEditor.remove(OrderInfoStore.signatureKey(wpsOrderId))
            spEditor.remove(OrderInfoStore.skuJsonKey(wpsOrderId))
        }

    }

    /**
     * Holds the pending identifiers from the moment the query started. Identifiers added later are
     * not seen until the next query.
     */
    class OrderQueryCallback(private val orderSet: Set<String>,
                             callback: RequestCallback?) : JsonCallback<PayOrder.OrderListResponse>(callback) {

        private fun processOrderInfoList(orderList: List<PayOrder>?) {
            // Tracks whether any order was passed to reportPurchase. That call already queues the
            // next check, so the fallback below is only needed when none matched.
            var found = false
            orderList?.forEach { order ->
                val orderStatus = order.status
                val orderId = order.orderId
                val realPrice = order.realPayPrice
                if (AppContext.isDebuggable()) {
                    val cartInfo = order.cartInfoString
                    // Each time is multiplied by 1000 before formatting.
                    val createTm = order.createTm * 1000L
                    val payTm = order.payTm * 1000L
                    val updateTm = order.updateTm * 1000L
                    val showPayPrice = order.showPayPrice
                    LogUtils.d(TAG, "orderId=$orderId status=$orderStatus createTm=${createTm.formatTime()} " +
                            "payTm=${payTm.formatTime()} updateTm=${updateTm.formatTime()} " +
                            "showPayPrice=$showPayPrice realPayPrice=$realPrice cart=${cartInfo}")
                }
                // A paid order that is still pending locally is reported as a subscription
                if (orderStatus == "ORDER_COMPLETE" && realPrice > 0 && orderSet.contains(orderId)) {
                    // If the stored data cannot be rebuilt, the order is skipped and stays
                    // pending.
                    val payload = OrderInfo.OrderInfoStore.load(orderId)
                    val skuDetail = payload?.skuDetails
                    val purchase = payload?.purchase
                    if (skuDetail != null && purchase != null) {
                        reportPurchase(skuDetail, purchase, true)
                        found = true
                    }
                }
            }
            if (!found) {
                checkPendingOrders()
            }
        }

        override fun onResponse(response: PayOrder.OrderListResponse?) {
            // A response whose code is not 200 is ignored, but the in-flight flag is still
            // cleared.
            if (response?.code == 200) {
                processOrderInfoList(response.data)
            }
            querying.set(false)
        }

        override fun onError(call: Call, code: Int) {
            // Only clears the flag and logs; no new check is queued from this path.
            querying.set(false)
            if (AppContext.isDebuggable()) {
                LogUtils.w(TAG, "query order error: $code")
            }
        }

        override fun onException(call: Call, e: Exception) {
            // The base class handling runs before the flag is cleared.
            super.onException(call, e)
            querying.set(false)
            if (AppContext.isDebuggable()) {
                LogUtils.w(TAG, "query order error: ${e.message}")
            }
        }
    }
}
