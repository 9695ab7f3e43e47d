/*
 * Runs the consent step of the launch sequence: action() swaps in the EU consent screen, wires its
 * links and agree button, and makes coloured runs of the description text reveal an ads and cookie
 * note. Agreeing with the checkbox ticked goes to ConsentActions.acceptAll, which advances the
 * launch through next and stores personalized consent. Agreeing without it opens a second dialog
 * with the same links, whose agree button also calls acceptAll. Clicks and the screen's display
 * are reported through trackClick.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.DialogUtils
import cn.norvavio.business.ad.AdSource
import cn.norvavio.business.consent.ConsentManager
import cn.norvavio.pdf.share.databinding.GdprAgreeDialogBinding
import cn.norvavio.pdf.share.databinding.GdprEuDialogBinding
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.util.PreferenceUtils
import cn.norvavio.pdf.share.widget.span.LinkSpan
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager
import com.google.ads.consent.ConsentStatus
import pdf.scanner.pro.R

class GdprDialog(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BootStep(activity, rootLayout, next) {

    /**
     * One instance serves both the EU screen and the second dialog, so both paths open links and
     * store consent the same way.
     */
    private val consentActions = ConsentActions()

    /**
     * Inner class so its methods can reach the step's activity and next.
     */
    private inner class ConsentActions {
        // Calls next before writing preferences and consent statuses, so the next step starts
        // before they are saved; all three ad sources are set to PERSONALIZED.
        fun acceptAll() {
            next.run()
            PreferenceUtils.getInstance().putBoolean("gdrp_license", true)
            PreferenceUtils.getInstance().putBoolean("facebook_switch_states", true)
            PreferenceUtils.getInstance().putBoolean("google_switch_states", true)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceAdmob, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceFacebook, ConsentStatus.PERSONALIZED)
            ConsentManager.setConsentStatus(activity, AdSource.AdSourceOther, ConsentStatus.PERSONALIZED)
        }

        // Each link action opens the URL from the named PrivacyPolicyManager getter through
        // startViewIntent.
        fun openTermsLink() = startViewIntent(PrivacyPolicyManager.getUserLicenseUrl())
        fun openPrivacyLink() = startViewIntent(PrivacyPolicyManager.getFacebookPolicyUrl())
        fun openCookieLink() = startViewIntent(PrivacyPolicyManager.getGooglePolicyUrl())
        fun openLicenseLink() = startViewIntent(PrivacyPolicyManager.getPrivacyUrl())
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW; no handler check is done here.
     */
    private fun startViewIntent(url: String) {
        activity.startActivity(Intent().apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse(url)
        })
    }

    /**
     * Every event carries switch_interface "on"; btn_click is left out when button is empty, as in
     * the "show" event sent from action().
     */
    private fun trackClick(action: String, button: String) {
        val param = Bundle()
        param.putString("switch_interface", "on")
        param.putString("action", action)
        if (!TextUtils.isEmpty(button)) {
            param.putString("btn_click", button)
        }
        PermissionManager.getInstance().reportGdprEvent(param)
    }

    /**
     * Shown when agree is pressed without the checkbox ticked; if inflation or binding yields null
     * it returns and shows nothing.
     */
    private fun showAgreeDialog() {
        val dialog = Dialog(activity)

        val agreeDialogView = LayoutInflater.from(activity).inflate(R.layout.public_gdpr_agree_dialog, null) ?: return
        val viewBinding = DataBindingUtil.bind<GdprAgreeDialogBinding>(agreeDialogView) ?: return

        viewBinding.privacyPolicyText.setOnClickListener { onGdprPrivacyClick(it) }
        viewBinding.termsText.setOnClickListener { onGdprDeclineClick(it) }
        // Cancel only dismisses the dialog, so the EU screen stays and the launch does not
        // advance.
        viewBinding.cancelButton.setOnClickListener { onGdprCloseClick(dialog, it) }
        viewBinding.agreeButton.setOnClickListener { onGdprAgreeClick(dialog, it) }

        dialog.setContentView(agreeDialogView)
        dialog.window?.setDimAmount(0.5f)
        // With outside touches ignored, the dialog closes only through its cancel or agree button.
        dialog.setCanceledOnTouchOutside(false)

        // Any throwable from showing is dropped, so the dialog just does not appear.
        try {
            DialogUtils.showDialog(dialog)
        } catch (ignored: Throwable) {
        }
    }

    private fun onGdprPrivacyClick(v: View) {
        trackClick("click", "click_privacypolicy")
        consentActions.openLicenseLink()
    }

    private fun onGdprDeclineClick(v: View) {
        consentActions.openTermsLink()
    }

    private fun onGdprCloseClick(dialog: Dialog, v: View) {
        dialog.dismiss()
    }

    private fun onGdprAgreeClick(dialog: Dialog, v: View) {
        trackClick("click", "click_agree")
        consentActions.acceptAll()
        dialog.dismiss()
    }

    /**
     * 广告/cookie文本
     */
    private fun bindAdsPrompt(haveAdsPrompt: Boolean, bottomTv: TextView) {
        // In this file it is only called with false, from the coloured spans in action().
        if (haveAdsPrompt) {
            val text = activity.resources.getString(R.string.bottom_ads_prompt)
            bottomTv.text = text
        } else {
            // The text is cleared before LinkSpan builds its clickable text into the same
            // TextView.
            bottomTv.text = ""
            // 点击有色文字
            val google_name = activity.resources.getString(R.string.pdf_third_google)
            val facebook_name = activity.resources.getString(R.string.pdf_third_facebook)
            LinkSpan.LinkSpanBuilder()
                .setText(activity.getString(R.string.see_detail))
                .setUnderline(true)
                .setColor(AppContext.getContext2().resources.getColor(R.color.gdpr_blue_text_color_selector))
                .setLinks(google_name, facebook_name)
                .setTarget(bottomTv)
                .build()
                .setOnSpanClick { view, spanName ->
                    onSpanNameClick(google_name, facebook_name, view, spanName)
                }
        }
    }

    /**
     * Matches the clicked span's text against the two localized names; any other name does
     * nothing.
     */
    private fun onSpanNameClick(
        google_name: String, facebook_name: String, view: View, span_name: String
    ) {
        if (span_name == google_name) {
            consentActions.openCookieLink()
        } else if (span_name == facebook_name) {
            consentActions.openPrivacyLink()
        }
    }

    private fun onEuPrivacyClick(v: View) {
        trackClick("click", "click_privacypolicy")
        consentActions.openLicenseLink()
    }

    private fun onEuDeclineClick(v: View) {
        consentActions.openTermsLink()
    }

    /**
     * A ticked box accepts and advances; an unticked box leaves the step open and asks again
     * through showAgreeDialog.
     */
    private fun onEuAgreeClick(binding: GdprEuDialogBinding, v: View) {
        trackClick("click", "click_agree")
        if (binding.agreeCheckBox.isChecked) {
            consentActions.acceptAll()
        } else {
            showAgreeDialog()
        }
    }

    override fun action() {
        // With no view the step returns without calling next; if binding fails, next runs so the
        // launch still moves on.
        val view = replaceView(R.layout.gdpr_eu_dialog) ?: return
        val binding = DataBindingUtil.bind<GdprEuDialogBinding>(view)
        if (binding == null) {
            next.run()
            return
        }
        binding.privacyPolicyText.setOnClickListener { onEuPrivacyClick(it) }
        binding.termsText.setOnClickListener { onEuDeclineClick(it) }
        binding.agreeButton.setOnClickListener { onEuAgreeClick(binding, it) }

        trackClick("show", "")

        val html = activity.getString(R.string.text_gdpr_des_eu)
        val spannedString = Html.fromHtml(html)
        // Spans are added in place, which needs the fromHtml result to be a
        // SpannableStringBuilder.
        val builder = spannedString as SpannableStringBuilder

        // Each coloured run in the HTML string becomes clickable; a string with two coloured runs
        // gets two ClickableSpans over the same start and end.
        builder.getSpans(0, builder.length, ForegroundColorSpan::class.java).forEach {
            val start = builder.getSpanStart(it)
            val end = builder.getSpanEnd(it)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    bindAdsPrompt(false, binding.adsPromptDes)
                    binding.adsPromptDes.visibility = View.VISIBLE
                }

                // Removes the underline ClickableSpan would draw.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Sets the app's blue selector colour over the same range as the clickable span.
            builder.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.gdpr_blue_text_color_selector)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Needed for taps on ClickableSpan to reach onClick.
        binding.descriptionText.movementMethod = LinkMovementMethod.getInstance()
        binding.descriptionText.text = builder
    }
}
