/*
 * Builds a Bundle of string parameters and sends it to Analytics under the one event name
 * "rateguide". Both methods produce the same event; they differ only in the two extra star fields.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.os.Bundle
import cn.norvavio.pdf.share.manager.Analytics

/**
 * Rate事件日志记录工具类
 */
object RateEventLogger {
    @JvmStatic
    fun logRateEvent(item: String?, action: String?, trigger: String?, showTimes: String?) {
        // Null arguments are stored as null values under their keys rather than being skipped.
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", action)
        params.putString("trigger", trigger)
        params.putString("show_times", showTimes)
        Analytics.logEvent("rateguide", params)
    }

    /**
     * 发送包含星星数量的Rate引导事件
     */
    @JvmStatic
    fun logRateEventWithStars(item: String?, action: String?, trigger: String?, showTimes: String?, userStarCount: Int, firebaseStarCount: Int) {
        val params = Bundle()
        params.putString("item", item)
        params.putString("action", action)
        params.putString("trigger", trigger)
        params.putString("show_times", showTimes)
        // Star counts are sent as strings (for example 4 becomes "4"), matching the other
        // parameters, which are all strings.
        params.putString("user_star", userStarCount.toString())
        params.putString("firebase_star", firebaseStarCount.toString())
        Analytics.logEvent("rateguide", params)
    }
}
