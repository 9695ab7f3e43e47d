package cn.norvavio.pdf.user.privacypolicy

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import cn.norvavio.pdf.user.R

/**
 * Addresses of the app's legal documents, and the prompt shown once when the privacy policy
 * changed since the user last accepted it.
 */
object PrivacyPolicyManager {
    /**
     * Raised with every change of the privacy policy.
     */
    private const val POLICY_VERSION = 1

    private const val PREFS = "privacy_policy"
    private const val KEY_VERSION = "accepted_version"

    private const val SITE = "https://www.pdfapp.example"

    fun getEulaUrl(): String = "$SITE/eula/"

    fun getUserLicenseUrl(): String = "$SITE/license/"

    fun getPrivacyUrl(): String = "$SITE/privacy/"

    fun getOpenSourceUrl(): String = "$SITE/open-source/"

    fun getAdPartnersUrl(): String = "$SITE/ad-partners/"

    fun getFacebookPolicyUrl(): String = "https://www.facebook.com/policy.php"

    fun getGooglePolicyUrl(): String = "https://policies.google.com/privacy"

    /**
     * Shows the policy update prompt when the accepted version is older than the current one.
     * A first run only records the current version. The callback gets (agreed, dontAskAgain):
     * (true, false) when the user agrees, (false, true) when the user declines.
     *
     * @return true when the prompt is shown
     */
    fun checkAndShowUpdate(activity: Activity, callback: (Boolean, Boolean) -> Unit): Boolean {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val accepted = prefs.getInt(KEY_VERSION, 0)
        if (accepted == 0) {
            prefs.edit().putInt(KEY_VERSION, POLICY_VERSION).apply()
            return false
        }
        if (accepted >= POLICY_VERSION || activity.isFinishing) {
            return false
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.pdf_user_privacy_update_title)
            .setMessage(activity.getString(R.string.pdf_user_privacy_update_message, getPrivacyUrl()))
            .setCancelable(false)
            .setPositiveButton(R.string.pdf_user_privacy_update_agree) { _, _ ->
                prefs.edit().putInt(KEY_VERSION, POLICY_VERSION).apply()
                callback(true, false)
            }
            .setNegativeButton(R.string.pdf_user_privacy_update_decline) { _, _ -> callback(false, true) }
            .show()
        return true
    }
}
