/*
 * Sends splash and launch analytics. Each function builds a Bundle and passes it to Analytics or
 * PermissionManager, with yes/no flags as "1" and "2".
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.os.Bundle
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker
import cn.norvavio.pdf.share.manager.Analytics
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.util.LoginUtil
import cn.norvavio.pdf.share.util.PreferenceUtils
import java.util.concurrent.TimeUnit

class SplashAnalytics {

    companion object AnalyticsTracker {
        /**
         * refer_app and file_md5 are added only when non-empty.
         */
        fun reportAppLaunch(item: String, refer: String, from: String?, md5: String? = "") {
            val param = Bundle()
            param.putString("action", "show")
            param.putString("item", item)
            param.putString("refer", refer)
            if (!from.isNullOrEmpty()) {
                param.putString("refer_app", from)
            }
            if (!md5.isNullOrEmpty()) {
                param.putString("file_md5", md5)
            }
            Analytics.logEvent("app_launch", param)
        }

        fun reportFirstLaunch(launchTag: String) {
            val params = Bundle().apply {
                putString("launch_tag", launchTag)
            }
            Analytics.logEvent("first_launch", params)
        }

        /**
         * Reports how the splash ended; last_time is milliseconds since startTime.
         */
        fun reportSplashResult(
            startTime: Long, rewarded: Boolean, adMobSuccess: Boolean, waitTime: String,
            adFlag: Int, from: String
        ) {
            // install_time is used as a millisecond timestamp despite the name; when missing it is
            // 0, so the difference spans hours since the epoch.
            val installHours = PreferenceUtils.getInstance().getLong("install_time", 0L)
            val hoursSinceInstall =
                TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis() - installHours)
            val params = Bundle().apply {
                putString(
                    "style",
                    if (SplashActivity.isFirstStyle()) "1" else "2"
                )
                putString("from", from)
                putString(
                    "ad_switch",
                    if (adMobSuccess) "1" else "2"
                )
                // if_ad is always "2" here.
                putString("if_ad", "2")
                putString("wait_time", waitTime)
                putString("last_time", (System.currentTimeMillis() - startTime).toString())
                putString("end_type", if (rewarded) "1" else "2")
                // adFlag is an hour limit: installed 5 hours ago with adFlag 24 gives "1", with
                // adFlag 3 gives "2".
                putString(
                    "if_new_user",
                    if (hoursSinceInstall < adFlag) "1" else "2"
                )
                putString(
                    "if_login",
                    if (LoginUtil.isLoggedIn()) "1" else "2"
                )
                putString("if_vip_user", if (EditorPrivilegeChecker.isVip()) "1" else "2")
            }
            PermissionManager.getInstance().reportSplashEvent(params)
        }
    }
}
