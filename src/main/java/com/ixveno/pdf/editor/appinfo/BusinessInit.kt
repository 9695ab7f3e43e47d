/*
 * Builds the ad module's startup state and a callback delegate, then passes both to AdManager.init
 * in a single call. The delegate answers user, sign-in, trial, analytics and billing-policy
 * questions by reading login and payment state on every call, so later sign-in or trial changes
 * reach the ad module without running init again.
 */
package com.ixveno.pdf.editor.appinfo

import android.os.Bundle

import cn.norvavio.base.AppContext
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.business.AdDelegate
import cn.norvavio.business.AdManager
import cn.norvavio.business.AdState
import cn.norvavio.business.editor.AdToBillingManager
import cn.norvavio.business.editor.NativeAdLayouts
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.pay.utils.PayManager
import cn.norvavio.pdf.share.manager.Analytics

object BusinessInit {
    fun init() {
        val adState = AdState().apply {
            enabled = false
            // Loaded is true on every build except production.
            loaded = !BaseBuildConfig.IS_PRODUCTION
            sceneName = "YOUR_AD_APP_KEY"
            unitId = "108"
            category = "https://ads-service.example"
            dayLimit = NativeAdLayouts.bigImgLayout
            totalLimit = NativeAdLayouts.bannerLayout
            dayCounts = NativeAdLayouts.bigImgLayoutMap
            totalCounts = NativeAdLayouts.bannerLayoutMap
        }
        val delegate = object : AdDelegate() {
            // Returns null when nobody is signed in, so callers must handle an anonymous user.
            override fun getUserId(): String? {
                val user = LoginEvents.getCurrentUser()
                return if (user != null) {
                    user.userId
                } else {
                    null
                }
            }

            override fun isSignIn(): Boolean {
                return LoginEvents.getCurrentUser() != null
            }

            // Privilege is decided only by the payment trial period.
            override fun isPrivilege(): Boolean {
                return PayManager.isInTrialPeriod()
            }

            override fun reportAd2FB(
                event: String?,
                params: MutableMap<String, String>?
            ) {
                // Events with a null or empty name are dropped before any Bundle is built.
                if (event.isNullOrEmpty()) {
                    return
                }
                val bundle = Bundle()
                // Each parameter is copied as a string entry, and a null map gives an empty
                // Bundle.
                params?.forEach { (k, v) ->
                    bundle.putString(k, v)
                }
                Analytics.logEvent(event, bundle)
            }

            // The scene argument is ignored, so every scene gets the same native billing check
            // result.
            override fun checkPolicy(scene: String): Pair<Boolean, String?>? {
                return AdToBillingManager.checkNativeBilling()
            }
        }

        AdManager.init(AppContext.getContext(), adState, delegate)
    }
}
