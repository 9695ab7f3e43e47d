package cn.norvavio.business.consent

import android.content.Context
import cn.norvavio.business.ad.AdSource
import com.google.ads.consent.ConsentStatus

/**
 * 广告同意: the user's ad consent per ad source, kept in the app's preferences. GDPR handling is
 * open for a source while the user has not agreed to personalized ads.
 */
object ConsentManager {

    private const val PREFS = "ad_consent"

    @JvmStatic
    fun getConsentStatus(context: Context, source: AdSource): ConsentStatus {
        val name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(source.adSourceName, null)
        return ConsentStatus.values().firstOrNull { it.name == name } ?: ConsentStatus.UNKNOWN
    }

    @JvmStatic
    fun setConsentStatus(context: Context, source: AdSource, status: ConsentStatus) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(source.adSourceName, status.name).apply()
    }

    @JvmStatic
    fun isGdprOpen(context: Context, source: AdSource): Boolean {
        return getConsentStatus(context, source) != ConsentStatus.PERSONALIZED
    }
}
