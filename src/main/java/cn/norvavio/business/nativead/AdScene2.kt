/*
 * Decides whether an ad scene may show an ad, and keeps each scene's show bookkeeping in
 * preferences. A subclass supplies fetchStrategy and onStrategyChanged. On its first call,
 * getStrategy registers one observer with the strategy manager, so later strategy updates reach
 * onStrategyChanged, and then it delegates to fetchStrategy. canShowAd runs checkAdAvailable,
 * which returns and reports the first failing reason. recordShow writes the daily count and the
 * last-show time that those checks read back.
 */
package cn.norvavio.business.nativead

import androidx.lifecycle.Observer
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.formatTime
import cn.norvavio.business.AdManager
import cn.norvavio.business.SceneAdReporter
import cn.norvavio.business.prefs.PrefStore
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.share.util.SpHelper
import java.util.Calendar
import java.util.Date

/**
 * 广告场景抽象类
 */
abstract class AdScene2<T : AdStrategy>(val sceneName: String, val placeId: String, val strategyId: String) {

    /**
     * Cached strategy that subclasses reach through cachedStrategy and setStrategy; nothing in
     * this class fills it.
     */
    private var strategy: T? = null

    /**
     * A non-null value marks that the observer is already registered, so later getStrategy calls
     * skip registration.
     */
    private var strategyObserver: Observer<Boolean>? = null

    var listener: AdSceneListener? = null

    open fun getStrategy(): AdStrategy {
        if (strategyObserver == null) {
            strategyObserver = Observer {
                onStrategyChanged()
            }
            AdStrategyManager.getInstance().addObserver(strategyObserver!!)
        }
        return fetchStrategy()
    }

    protected val cachedStrategy: T?
        get() = strategy

    protected fun setStrategy(t: T?) {
        strategy = t
    }

    protected fun logInfo(info: String) {
        if (AdManager.isDebug()) {
            LogUtils.debug(TAG, "ad [$sceneName] $info")
        }
    }

    /**
     * Only the boolean is returned; a failure is reported with its reason, or "unknown" when the
     * reason is null.
     */
    fun canShowAd(): Boolean {
        return checkAdAvailable().let {
            if (!it.first) {
                SceneAdReporter.reportAdResult(sceneName, placeId, "error", it.second ?: "unknown", null)
            }
            it.first
        }
    }

    /**
     * 广告场景是否可用
     */
    protected open fun checkAdAvailable(): Pair<Boolean, String?> {
        logInfo("check ad start")
        // The global switch is checked before getStrategy, so a disabled config returns without
        // registering the strategy observer.
        if (!AdManager.config.enabled) {
            logInfo("check: but bc switch false")
            return false to "but bc switch false"
        }
        val strategy = getStrategy()
        val now = System.currentTimeMillis()
        if (AdManager.isPrivilege()) {
            logInfo("check: but is member")
            return false to "is member"
        }
        if (!strategy.isEnabled()) {
            logInfo("check: but switch false")
            return false to "switch false"
        }
        val installTime = SpHelper.getInstance().getLong("install_time", 0L)
        // A non-positive interval disables this check; the interval is compared with a millisecond
        // difference, so 86400000 blocks ads for one day after install.
        if (strategy.getInstallInterval() > 0) {
            if (now - installTime < strategy.getInstallInterval()) {
                logInfo("check: but in install interval")
                return false to "install interval"
            }
        }
        // Example: with maxCount 3 and three shows recorded today, 3 <= 3 blocks the ad.
        if (strategy.getMaxCount() > 0) {
            if (strategy.getMaxCount() <= getTodayShowCount()) {
                logInfo("check: but max count")
                return false to "max count"
            }
        }
        // The key includes sceneName, so each scene keeps its own gap; with no stored time the
        // default 0 lets the first show pass.
        val lastShowTime = PrefStore.getLong("$sceneName-last_show_time", 0L)
        if (strategy.getInterval() > 0) {
            if (now - lastShowTime < strategy.getInterval()) {
                logInfo("check: but in interval")
                return false to "interval"
            }
        }
        return true to null
    }

    /**
     * 记录展示
     */
    protected fun recordShow() {
        val now = System.currentTimeMillis()
        // The count is raised before the last-show time is saved; both feed the checks in
        // checkAdAvailable.
        val count = getTodayShowCount(true)
        PrefStore.edit().putLong("$sceneName-last_show_time", now).apply()
        logInfo("todayShowCount=$count, last show time: ${now.formatTime()}")
    }

    /**
     * 获取今日展示数
     */
    protected fun getTodayShowCount(increase: Boolean = false): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Day of year from the current date in the default time zone; it is at most 366, so it
        // fits below the 1000 multiplier.
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val key = "$sceneName-today_show_count"
        // 存储值 = 次数 * 1000 + 一年中的第几天
        val record = PrefStore.getInt(key, 0)
        // Example: a stored 3045 splits into day 45 and count 3.
        val recordDay = record % 1000
        var recordCount = record / 1000
        // On the recorded day the count grows by one; on any other day the record restarts as 1000
        // + day, which is a count of 1.
        if (increase) {
            recordCount++
            PrefStore.putInt(key, if (recordDay == day) recordCount * 1000 + day else 1000 + day)
            return recordCount
        }
        // A record from an earlier day reads as zero but is not rewritten until the next increase.
        return if (recordDay == day) {
            recordCount
        } else {
            0
        }
    }

    /**
     * Called by the observer that getStrategy registers.
     */
    abstract fun onStrategyChanged()

    abstract fun fetchStrategy(): AdStrategy

    /**
     * Each callback names the request by the key that requestAd returns.
     */
    interface AdSceneListener {

        fun onAdLoaded(adKey: String)

        fun onAdFailed(adKey: String, errorMsg: String?)

        fun onAdShown(adKey: String)

        fun onAdCleared(adKey: String)

        fun onAdClosed(adKey:String)

    }

    companion object {
        val TAG = "Scene"
    }
}
