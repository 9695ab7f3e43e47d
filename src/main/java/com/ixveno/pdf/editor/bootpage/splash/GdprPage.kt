/*
 * Shows the full-screen consent page at boot: app name and icon, a privacy-policy link, an agree
 * button, and a ClickableText consent block whose two options switch the prompt text below it.
 * Agreeing moves the boot sequence on through next. It then stores the licence and both partner
 * switches as true in PreferenceUtils and marks Admob, Facebook and other ad sources as
 * PERSONALIZED in ConsentManager. Choosing the partners option builds a second ClickableText whose
 * Google and Facebook entries open those policy pages. Show, privacy-policy and agree events are
 * reported through PermissionManager, and every link goes through actions, the companion openLink
 * and then openUrl.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.AppContext
import cn.norvavio.business.ad.AdSource
import cn.norvavio.business.consent.ConsentManager
import cn.norvavio.pdf.share.databinding.GdprFullDialogBinding
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.util.PreferenceUtils
import cn.norvavio.pdf.share.widget.text.ClickableText
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager
import com.google.ads.consent.ConsentStatus
import pdf.scanner.pro.R

class GdprPage(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BootStep(activity, rootLayout, next) {

    /**
     * A private anonymous object, so its members stay callable from inside this class.
     */
    private val actions = object {
        fun accept() {
            // next runs before anything is written, so code that next runs synchronously still
            // sees the earlier preference and consent values.
            next.run()
            PreferenceUtils.getInstance().putBoolean("gdrp_license", true)
            PreferenceUtils.getInstance().putBoolean("facebook_switch_states", true)
            PreferenceUtils.getInstance().putBoolean("google_switch_states", true)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceAdmob, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceFacebook, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceOther, ConsentStatus.PERSONALIZED)
        }
        fun openFacebookPolicy() { openLink(this@GdprPage, PrivacyPolicyManager.getFacebookPolicyUrl()) }
        fun openGooglePolicy() { openLink(this@GdprPage, PrivacyPolicyManager.getGooglePolicyUrl()) }
        fun openPrivacyPolicy() { openLink(this@GdprPage, PrivacyPolicyManager.getPrivacyUrl()) }
    }

    override fun action() {
        val root = replaceView(R.layout.gdpr_full_dialog) ?: return
        // If binding fails, the page is skipped and boot continues; a null from replaceView ends
        // the step without calling next.
        val dataBinding = DataBindingUtil.bind<GdprFullDialogBinding>(root) ?: run { next.run(); return }

        dataBinding.appNameText.text = activity.getString(com.paytm.pgsdk.R.string.app_name)
        dataBinding.appIcon.setBackgroundResource(activity.applicationInfo.icon)
        // Method references serve as click listeners; the View argument is not used by either
        // handler.
        dataBinding.privacyPolicyText.setOnClickListener(::onPrivacyPolicyClick)
        dataBinding.agreeButton.setOnClickListener(::onAgreeClick)

        // An empty btn is left out of the bundle, so the show event carries only switch_interface
        // and action.
        logEvent("show", "")

        val adsDes = activity.getString(R.string.ads_settings)
        val partners = activity.getString(R.string.partners)

        (ClickableText.ConsentDialogBuilder()
            .setDescription(activity.getString(R.string.text_gdpr_des))
            .setLinkEnabled(true)
            .setButtonColor(AppContext.getContext2().resources.getColor(R.color.fill_login_google_btn))
            .setOptions(partners, adsDes)
            .setAnchorView(dataBinding.consentContainer)
            .build()
            .setOnItemClickListener { view, name ->
                onConsentItemClick(adsDes, dataBinding, partners, view, name)
            }
                )
    }

    private fun onConsentItemClick(
        adsDes: String,
        dataBinding: GdprFullDialogBinding,
        partners: String,
        view: View,
        name: String
    ) {
        // Names are matched by string equality, and the ads-settings branch is checked first; any
        // other name leaves the text unchanged but still makes the prompt visible.
        if (name == adsDes) {
            setAdsPromptText(true, dataBinding.adsPromptDes)
        } else if (name == partners) {
            setAdsPromptText(false, dataBinding.adsPromptDes)
        }

        dataBinding.adsPromptDes.visibility = View.VISIBLE
    }

    private fun onPrivacyPolicyClick(view: View) {
        logEvent("click", "click_privacypolicy")
        actions.openPrivacyPolicy()
    }

    private fun onAgreeClick(view: View) {
        logEvent("click", "click_agree")
        actions.accept()
    }

    /**
     * Ads settings shows a fixed prompt. For partners, tv is cleared and a new ClickableText is
     * anchored to it on every tap, offering Google and Facebook entries that lead to
     * onPartnerChosen.
     */
    private fun setAdsPromptText(isAdsSettings: Boolean, tv: TextView) {
        if (isAdsSettings) {
            val text = activity.resources.getString(R.string.bottom_ads_prompt)
            tv.text = text
        } else {
            tv.text = ""
            val google = activity.resources.getString(R.string.pdf_third_google)
            val facebook = activity.resources.getString(R.string.pdf_third_facebook)
            (ClickableText.ConsentDialogBuilder()
                .setDescription(activity.getString(R.string.see_detail))
                .setLinkEnabled(true)
                .setButtonColor(
                    AppContext.getContext2().resources.getColor(R.color.fill_login_google_btn))
                .setOptions(google, facebook)
                .setAnchorView(tv)
                .build()
                .setOnItemClickListener { view, name ->
                    onPartnerChosen(google, facebook, view, name)
                }
                )
        }
    }

    private fun onPartnerChosen(
        google: String?,
        facebook: String?,
        view: View,
        name: String
    ) {
        // The name is compared with the localized option labels; a name matching neither does
        // nothing.
        if (name == google) {
            actions.openGooglePolicy()
        } else if (name == facebook) {
            actions.openFacebookPolicy()
        }
    }

    private fun openUrl(url: String) {
        // Opens the URL with a plain ACTION_VIEW intent, leaving the choice of handler to the
        // system.
        val intent = Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        }
        activity.startActivity(intent)
    }

    private fun logEvent(action: String, btn: String) {
        val bundle = Bundle().apply {
            // switch_interface is always "on"; action carries "show" or "click", and btn_click
            // names the button when one is given.
            putString("switch_interface", "on")
            putString("action", action)
            if (!TextUtils.isEmpty(btn)) putString("btn_click", btn)
        }
        PermissionManager.getInstance().report(bundle)
    }

    companion object {
        /**
         * Lets the actions object reach the private openUrl of the given page.
         */
        private fun openLink(page: GdprPage, url: String) {
            page.openUrl(url)
        }
    }
}
