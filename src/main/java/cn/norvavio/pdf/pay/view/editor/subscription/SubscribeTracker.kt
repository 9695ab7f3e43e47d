/*
 * Sends subscription analytics events and keeps a per-day count of how often the subscription page
 * was shown. Counts live in a private SharedPreferences file under a key built from today's date.
 * The object's init wipes the file whenever today's key is missing, so earlier days' counters are
 * dropped on first use in a new day. Events are assembled in an EventBuilder whose Bundle collects
 * only non-null values. send logs them under the event name subscription and adds login details if
 * none were set.
 */
package cn.norvavio.pdf.pay.view.editor.subscription

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.share.manager.Analytics
import java.text.SimpleDateFormat
import java.util.Date

object SubscribeTracker {
    private const val SP_NAME = "_sp_subscribe_file"

    /**
     * Runs once, on the first access of the object in a process. A process that stays alive across
     * midnight does not clear again; incrementShowCount simply starts a new key for the new day.
     */
    init {
        val sp = getPreferences()
        if (!sp.contains(getDailyKey())) {
            sp.edit().clear().apply()
        }
    }

    @JvmStatic
    fun builder(): EventBuilder {
        return EventBuilder()
    }

    fun incrementShowCount() {
        getPreferences().also {
            // Starting from a default of 0, the first call of a day stores 1 under the day's key.
            it.edit().putInt(getDailyKey(), it.getInt(getDailyKey(), 0) + 1).apply()
        }
    }

    /**
     * Always adds login info explicitly. Null arguments are dropped rather than sent as empty
     * values.
     */
    fun trackEvent(item: String, action: String,
                   refer: String?, skuGroup: String?,
                   subOrderId: String?, contentTag: String?,
                   style: String?, subPeriod: String?,
                   showTimes: String, subSelected: String? = null,
                   skuId: String? = null, stateFlag: String? = null, error: String? = null) {
        EventBuilder()
                .withItem(item).withAction(action)
                .withRefer(refer).withSkuGroup(skuGroup)
                .withSubOrderId(subOrderId).withContentTag(contentTag)
                .withStyle(style).withSubPeriod(subPeriod)
                .withShowTimes(showTimes).withSubSelected(subSelected)
                .withSkuId(skuId).withState(stateFlag).withError(error)
                .withLoginInfo()
                .send()
    }

    @JvmStatic
    fun trackClick(item: String,
                   refer: String?, subOrderId: String?,
                   subSelected: String?,
                   skuId: String?,
                   config: StyleConfig?) {
        // Fills sku group, content tag, style and sub period from config, so a null config simply
        // omits those four keys. show_times is the current daily count as text.
        trackEvent(item = item, action = "click",
                refer = refer, skuGroup = config?.groupName,
                subOrderId = subOrderId, contentTag = config?.styleTag,
                style = config?.billingStyle, subPeriod = config?.btn2SkuType,
                showTimes = "${getShowCount()}", subSelected = subSelected,
                skuId = skuId)
    }

    @JvmStatic
    fun trackAction(item: String, action: String,
                    refer: String?, extra: String?,
                    subOrderId: String?, subSelected: String?,
                    skuId: String?, config: StyleConfig?) {
        // Does not call withLoginInfo itself; send adds it because login_style is not yet present.
        EventBuilder()
                .withItem(item).withAction(action)
                .withRefer(refer).withSkuGroup(config?.groupName)
                .withSubOrderId(subOrderId).withContentTag(config?.styleTag)
                .withStyle(config?.billingStyle).withSubPeriod(config?.btn2SkuType)
                .withShowTimes("${getShowCount()}").withSubSelected(subSelected)
                .withSkuId(skuId)
                .withExtra(extra)
                .send()
    }

    private fun getPreferences(): SharedPreferences {
        return AppContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Before any show is counted today the count reads as 1, not 0. After two increments it reads
     * 2.
     */
    private fun getShowCount(): Int {
        return if (getPreferences().contains(getDailyKey())) {
            getPreferences().getInt(getDailyKey(), 0)
        } else {
            1
        }
    }

    private fun getDailyKey(): String {
        return "k_${getTodayDate()}"
    }

    private fun getTodayDate(): String {
        // Formats in the device's default time zone, so the day key changes at local midnight.
        return SimpleDateFormat("yyyy-MM-dd").format(Date().time)
    }

    class EventBuilder {
        private val params = Bundle()
        fun withAction(action: String?): EventBuilder {
            return putParam("action", action)
        }

        fun withStyle(style: String?): EventBuilder {
            return putParam("style", style)
        }

        fun withContentTag(contentTag: String?): EventBuilder {
            return putParam("content_tag", contentTag)
        }

        fun withError(error: String?): EventBuilder {
            return putParam("error", error)
        }

        fun withExtra(extra: String?): EventBuilder {
            return putParam("extra", extra)
        }

        fun withItem(item: String?): EventBuilder {
            return putParam("item", item)
        }

        /**
         * login_style is written as googleLoginStyle-googleLoginSilent only when a login config
         * exists. real_login_style is added only when it is non-empty.
         */
        fun withLoginInfo(): EventBuilder {
            val config = LoginEvents.getLoginConfig()
            val loginStyle = config?.let { "${it.googleLoginStyle}-${it.googleLoginSilent}" }
            withLoginStyle(loginStyle)
            LoginEvents.getRealLoginStyle()?.let {
                if (it.isNotEmpty()) {
                    withRealLoginStyle(it)
                }
            }
            return this
        }

        fun withLoginStyle(loginStyle: String?): EventBuilder {
            return putParam("login_style", loginStyle)
        }

        /**
         * A null value is skipped, leaving any earlier value for that key in place; a non-null
         * value replaces it.
         */
        fun putParam(key: String, value: String?): EventBuilder {
            if (null != value) {
                params.putString(key, value)
            }
            return this
        }

        fun withRealLoginStyle(realLoginStyle: String?): EventBuilder {
            return putParam("real_login_style", realLoginStyle)
        }

        fun withRefer(refer: String?): EventBuilder {
            return putParam("refer", refer)
        }

        /**
         * When no login config exists, login_style stays absent, and withLoginInfo just runs again
         * here with the same result.
         */
        fun send() {
            if (!params.containsKey("login_style")) {
                withLoginInfo()
            }
            Analytics.logEvent("subscription", params)
        }

        /**
         * Reads the count at call time, so calling this before incrementShowCount reports the
         * older value.
         */
        fun withCurrentShowTimes(): EventBuilder {
            return putParam("show_times", "${SubscribeTracker.getShowCount()}")
        }

        fun withShowTimes(showTimes: String?): EventBuilder {
            return putParam("show_times", showTimes)
        }

        fun withSkuGroup(skuGroup: String?): EventBuilder {
            return putParam("sku_group", skuGroup)
        }

        fun withSkuId(skuId: String?): EventBuilder {
            return putParam("sku_id", skuId)
        }

        fun withState(stateFlag: String?): EventBuilder {
            return putParam("state", stateFlag)
        }

        /**
         * Stores the boolean as the text true or false, under the same state key that withState
         * uses.
         */
        fun withStateFlag(stateFlag: Boolean): EventBuilder {
            return putParam("state", stateFlag.toString())
        }

        fun withSubOrderId(subOrderId: String?): EventBuilder {
            return putParam("sub_order_id", subOrderId)
        }

        fun withSubPeriod(subPeriod: String?): EventBuilder {
            return putParam("sub_period", subPeriod)
        }

        fun withSubSelected(subSelected: String?): EventBuilder {
            return putParam("sub_selected", subSelected)
        }

        /** @see withSkuGroup, withContentTag, withStyle, withSubPeriod */
        fun withSkuInfo(config: StyleConfig?): EventBuilder {
            // A null config leaves all four keys unset rather than clearing values written before.
            withSkuGroup(config?.groupName)
            withContentTag(config?.styleTag)
            withStyle(config?.billingStyle)
            withSubPeriod(config?.btn2SkuType)
            return this
        }

        // The names the pay view models and the price report use; each writes the key of its
        // with* counterpart.
        fun event(item: String?): EventBuilder = withItem(item)

        fun action(action: String?): EventBuilder = withAction(action)

        fun category(action: String?): EventBuilder = withAction(action)

        fun result(success: Boolean): EventBuilder = withStateFlag(success)

        fun source(refer: String?): EventBuilder = withRefer(refer)

        fun payParams(config: StyleConfig?): EventBuilder = withSkuInfo(config)

        fun styleConfig(config: StyleConfig?): EventBuilder = withSkuInfo(config)

        fun withCommonParams(): EventBuilder = withCurrentShowTimes()

        /**
         * detail and retry write keys that no with* method sets.
         */
        fun detail(detail: String?): EventBuilder = putParam("detail", detail)

        fun extra(extra: String?): EventBuilder = withExtra(extra)

        fun orderId(orderId: String?): EventBuilder = withSubOrderId(orderId)

        fun productName(name: String?): EventBuilder = withSubSelected(name)

        fun productId(id: String?): EventBuilder = withSkuId(id)

        fun retry(retry: String?): EventBuilder = putParam("retry", retry)

        /**
         * Same as send, so it also fills in login info when it is missing.
         */
        fun report() = send()
    }
}
