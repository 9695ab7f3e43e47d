/*
 * Decides whether to show a rate guide dialog, and which type, by combining the cloud
 * "rate_configure" JSON, counters in ShareConfig, the last-shown and install times in preferences,
 * and RateFlags. getRateGuideType reads a fresh RateConfig through getRateConfig on every call. It
 * then runs gate checks in a fixed order, and the first gate that fails returns 0 without
 * evaluating the later ones.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.rate.RateFlags
import cn.norvavio.pdf.share.util.DateUtils
import cn.norvavio.pdf.share.util.PreferenceUtils
import java.util.Date
import org.json.JSONObject

/**
 * Rate引导对话框辅助工具类
 */
object RateGuideHelper {
    
    /**
     * 获取评分配置
     */
    @JvmStatic
    fun getRateConfig(): RateConfig {
        // Missing, empty or unparsable JSON all fall back to the RateConfig defaults.
        val configJson = CloudConfig.instance().getCloudValue("rate_configure", "")
        val rateConfig = RateConfig()
        try {
            if (!configJson.isNullOrEmpty()) {
                val rateJsonObj = JSONObject(configJson)
                rateConfig.loadFromJson(rateJsonObj)
            }
        } catch (e: Throwable) {
            // 配置解析失败时使用默认配置
        }
        // The same object is returned even after an exception, so any fields loadFromJson set
        // before it threw are kept.
        return rateConfig
    }

    /**
     * 获取评分引导类型
     * @return 0-不显示, 1-首次显示评分对话框, 2-再次显示评分对话框, 3/4/5-由标记和登录类型决定的评分对话框
     */
    @JvmStatic
    fun getRateGuideType(): Int {
        val rateConfig = getRateConfig()
        // 1.如果在线参数的switch开关为关闭状态，则不显示该弹框
        if (!rateConfig.rateSwitch) {
            return 0
        }

        // 2.用户若已经rate过了，则不显示该弹框
        if (ShareConfig.instance().isRated()) {
            return 0
        }

        // 3.累计启动次数达到配置值时，则不显示该弹框
        val launchCount = ShareConfig.instance().switchCount
        if (launchCount >= rateConfig.rateSwitchTotal) {
            return 0
        }

        // 4.该弹框累计已显示次数达到配置值时，则不显示该弹框
        val showCount = ShareConfig.instance().showCount
        if (showCount >= rateConfig.rateShowTimes) {
            return 0
        }

        // 5.最近一次弹框显示时间与当前时间相差的天数小于配置间隔时，则不显示该弹框
        val lastShowTime = PreferenceUtils.instance().getLong(RateFlags.lastShowTimeKey, 0L)
        // A stored 0 means the dialog was never shown, so the day-gap gate is skipped on first
        // display.
        if (lastShowTime != 0L) {
            // Example: if the dialog was shown 3 days ago and rateTimeGap is 5, then days is 3, 3
            // < 5, and 0 is returned.
            val days = DateUtils.toDays(System.currentTimeMillis() - lastShowTime)
            if (days < rateConfig.rateTimeGap) {
                return 0
            }
        }

        // 非安装当日，且安装时间与当前时间满足 isWithinWeek 时
        val dateInstall = PreferenceUtils.instance().getLong("install_time", 0)
        // When install_time is absent, the install date passed on is Date(0).
        val isSameDay = DateUtils.isSameDay(Date(dateInstall), Date())
        // Inside this window the flag checks still come first. Types 1 and 2 then depend only on
        // whether the dialog was shown before: showCount 0 gives 1, anything else gives 2.
        if (!isSameDay && DateUtils.isWithinWeek(Date(dateInstall), Date())) {
            // 先判断Flag
            if (RateFlags.isFlagA) {
                return 3
            }
            if (RateFlags.isFlagB) {
                return 4
            }
            return if (showCount == 0) 1 else 2
        }

        // Outside that window, or on the install day, types 1 and 2 are never returned. Flags A
        // and B keep precedence, and then type 5 depends on loginType being 2.
        if (RateFlags.isFlagA) {
            return 3
        }
        if (RateFlags.isFlagB) {
            return 4
        }
        if (RateFlags.isFlagC && RateFlags.isFlagD && ShareConfig.instance().loginType == 2) {
            return 5
        }
        // With flag D set but C unset, 0 is returned even when loginType is 2. With both set and
        // loginType 2, the check above has already returned 5.
        if (RateFlags.isFlagD) {
            return 0
        }
        if (ShareConfig.instance().loginType == 2) {
            return 5
        }
        return 0
    }
}
