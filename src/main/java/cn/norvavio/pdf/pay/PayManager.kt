/*
 * Wraps one BillingClient2 and fans its events out to registered listeners. initBilling builds the
 * client, registers this manager as its state, result and billing listener, and once the
 * connection calls back, queries owned purchases and then products. Product lists arriving through
 * onSuccess are cached by style, and getProducts returns them. getProducts starts a new query only
 * when its entry is empty and the querying flag is clear; that flag is set when a product query
 * starts and cleared by onSuccess or onError. Purchases queried during init are logged as
 * analytics events, one per record, on the main thread.
 */
package cn.norvavio.pdf.pay

import android.app.Activity
import android.os.Bundle
import cn.norvavio.base.AppContext
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.base.util.thread.MainThreadRunner
import cn.norvavio.pdf.pay.callback.OrderCallback
import cn.norvavio.pdf.pay.callback.PayResultCallback
import cn.norvavio.pdf.pay.callback.PayStateListener
import cn.norvavio.pdf.pay.billing.BillingClient2
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingInitListener
import cn.norvavio.pdf.pay.billing.google.client.listener.BillingListener
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderRecord
import cn.norvavio.pdf.pay.commonPay.google.billing.model.OrderResponse
import cn.norvavio.pdf.pay.model.PermitInfo
import cn.norvavio.pdf.pay.model.SkuDetail
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.pay.google.billing.info.PayItem
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.utils.PayManager as MemberUtils
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.manager.Analytics
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The sandbox flag is only passed to the BillingClient2 constructor in initBilling.
 */
class PayManager(private val sandbox: Boolean = false) : PayStateListener, PayResultCallback,
    BillingListener {
    /**
     * Stays null until initBilling runs. Until then queryProducts and queryMembers do nothing,
     * isBillingReady returns false or throws, and launchPurchase throws.
     */
    private var billingClient: BillingClient2? = null

    // product lists cached by style group name
    private val productCache = hashMapOf<String, List<SkuDetail>?>()
    /**
     * The copy-on-write sets let a callback add or remove listeners while a dispatch loop is
     * iterating. Adding the same listener twice has no effect.
     */
    private val billingCallbacks = CopyOnWriteArraySet<BillingListener>()
    private val purchaseListeners = CopyOnWriteArraySet<PayResultCallback>()
    private val payStateListeners = CopyOnWriteArraySet<PayStateListener>()
    /**
     * Guards against starting a second product query from getProducts while one is pending.
     */
    private val querying = AtomicBoolean(false)

    fun initBilling(style: StyleConfig?) {
        val context = AppContext.getContext2()
        val client = BillingClient2(sandbox).apply {
            setPayStateListener(this@PayManager)
            setPayResultCallback(this@PayManager)
            setBillingListener(this@PayManager)
        }
        this.billingClient = client
        // onInitResult ignores its code and message, so both queries run whatever the connection
        // result is.
        client.startConnection(context, object : BillingInitListener {
            override fun onInitResult(i: Int, s: String) {
                // Passing true makes ProductLoadCallback log the returned purchases.
                queryMembers(true)
                queryProducts(style)
            }
        })

    }

    fun isBillingReady(): Boolean {
        val client = billingClient
        // A missing client throws only in non-release builds; release builds fall through to
        // false.
        if (client == null && !BaseBuildConfig.IS_RELEASE) {
            throw RuntimeException("must billing init")
        }
        return client?.isReady(AppContext.getContext2()) ?: false
    }

    fun refreshMembers() {
        queryMembers(false)
    }

    fun queryProducts(style: StyleConfig?) {
        // The flag is set before the client call, so a getProducts call made during the query will
        // not query again.
        querying.set(true)
        billingClient?.queryProductsByStyle(AppContext.getContext2(), style)
    }

    fun launchPurchase(activity: Activity, userId: String, payInfo: PayItem) {
        val client = billingClient ?: throw IllegalStateException("must call init")
        client.launchPurchaseFlow(activity, userId, payInfo)
    }

    fun getProducts(styleConfig: StyleConfig?): List<SkuDetail>? {
        // A null style falls back to Billing.getDefaultStyle(), and the cache is read by that
        // style's group name.
        val config = styleConfig ?: Billing.getDefaultStyle()
        val groupName = config.groupName
        val list = productCache[groupName]
        // Example: with nothing cached for the group and no query running, this starts
        // queryProducts and returns null at once. A later call after onSuccess gets the cached
        // list.
        if (list.isNullOrEmpty() && !querying.get()) {
            queryProducts(config)
        }
        return list
    }

    /**
     * Only initBilling passes true. refreshMembers passes false, so its results reach
     * ProductLoadCallback but are not logged.
     */
    private fun queryMembers(refresh: Boolean) {
        val context = AppContext.getContext2()
        billingClient?.queryPurchases(context, ProductLoadCallback(refresh, this))
    }

    /**
     * Logs one "purchase_record" event per record, each combining order fields with member state
     * read once beforehand.
     */
    private fun reportPurchases(purchaseInfoList: List<OrderRecord?>?) {
        val userID = ShareConfig.getInstance().getUserId()
        var error: Throwable? = null
        var permit: PermitInfo? = null
        // The permit check runs only for a non-empty user id. Otherwise permit and error stay
        // null.
        if (!userID.isNullOrEmpty()) {
            val result = MemberUtils.checkMemberPermit(userID)
            permit = result.first
            error = result.second
        }
        val currentTimeMillis = System.currentTimeMillis()
        // Without a permit, both times come from values stored in ShareConfig, so events still
        // carry member times.
        val expireTime = permit?.getLongExpireTime() ?: ShareConfig.getInstance().getMemberTime()
        val mainTime = permit?.getLongNowTime() ?: ShareConfig.getInstance().getMemberNowTime()
        val errorMsg = error?.message
        val member = MemberUtils.isInTrialPeriod()
        // with no purchases one record is still logged, without order fields
        val records: List<OrderRecord?> = if (purchaseInfoList.isNullOrEmpty()) {
            listOf(null)
        } else {
            purchaseInfoList
        }
        for (record in records) {
            val bundle = Bundle()
            if (record != null) {
                bundle.putString("orderId", record.getOrderId())
                bundle.putString("sku", record.getSku())
                // A missing purchase time is logged as 0 and a missing state as -1, so both keys
                // are always present.
                bundle.putLong("purchaseTime", record.getPurchaseTime() ?: 0L)
                bundle.putInt("purchaseState", record.getPurchaseState() ?: -1)
                bundle.putString("developerPayload", record.getDeveloperPayload())
                bundle.putBoolean("acknowledged", record.isAcknowledged())
                bundle.putBoolean("autoRenewing", record.isAutoRenewing())
                bundle.putString("obfuscatedAccountId", record.getObfuscatedAccountId())
                bundle.putString("obfuscatedProfileId", record.getObfuscatedProfileId())
            }
            bundle.putLong("memberTime", expireTime)
            bundle.putLong("memberNowTime", mainTime)
            bundle.putLong("localTime", currentTimeMillis)
            bundle.putBoolean("isMember", member)
            bundle.putString("userID", userID)
            bundle.putString("error", errorMsg)
            Analytics.logEvent("purchase_record", bundle)
        }
    }

    fun addBillingCallback(callback: BillingListener) {
        billingCallbacks.add(callback)
    }

    fun removeBillingCallback(callback: BillingListener) {
        billingCallbacks.remove(callback)
    }

    fun addPurchaseListener(callback: PayResultCallback) {
        purchaseListeners.add(callback)
    }

    fun removePurchaseListener(callback: PayResultCallback) {
        purchaseListeners.remove(callback)
    }

    fun addPayStateListener(callback: PayStateListener) {
        payStateListeners.add(callback)
    }

    fun removePayStateListener(callback: PayStateListener) {
        payStateListeners.remove(callback)
    }

    /**
     * The five pay-state callbacks are forwarded unchanged to every payStateListener.
     */
    override fun onFinish() {
        for (callback in payStateListeners) {
            callback.onFinish()
        }
    }

    override fun onCancel() {
        for (callback in payStateListeners) {
            callback.onCancel()
        }
    }

    override fun onStart() {
        for (callback in payStateListeners) {
            callback.onStart()
        }
    }

    override fun onLoading() {
        for (callback in payStateListeners) {
            callback.onLoading()
        }
    }

    override fun onPayError(errorCode: Int, errorMessage: String?) {
        for (listener in payStateListeners) {
            listener.onPayError(errorCode, errorMessage)
        }
    }

    /**
     * Order-creation events go to billingCallbacks, not to the other two sets.
     */
    override fun onCreateOrderStart() {
        for (listener in billingCallbacks) {
            listener.onCreateOrderStart()
        }
    }

    override fun onCreateOrderResult(orderResponse: OrderResponse) {
        for (listener in billingCallbacks) {
            listener.onCreateOrderResult(orderResponse)
        }
    }

    /**
     * The query is treated as finished even when the list is null. A null list leaves any earlier
     * cache entry for that style in place.
     */
    override fun onSuccess(skuType: Int, purchaseType: String, style: String, list: List<SkuDetail>?) {
        querying.set(false)
        if (list != null) {
            // The entry is stored under the style string given by the client, which getProducts
            // reads back by group name.
            productCache.put(style, list)
        }
        for (listener in purchaseListeners) {
            listener.onSuccess(skuType, purchaseType, style, list)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        // Clearing the flag on error lets the next getProducts call with an empty entry retry the
        // query.
        querying.set(false)
        for (listener in purchaseListeners) {
            listener.onError(errorCode, errorMessage)
        }
    }

    /**
     * Holds the refresh flag for one purchase query. When it is false the records are dropped;
     * when true, logging is posted to the main thread via MainThreadRunner.
     */
    private class ProductLoadCallback(private val refresh: Boolean, private val manager: PayManager) : OrderCallback {
        override fun accept(skuRecords: List<OrderRecord>?) {
            if (refresh) {
                MainThreadRunner.execute {
                    manager.reportPurchases(skuRecords)
                }
            }
        }
    }

}
