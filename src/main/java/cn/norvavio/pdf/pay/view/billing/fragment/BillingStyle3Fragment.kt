/*
 * Shows a billing page variant with a single buy button on BaseBillingFragment, supplying its
 * layout, log tag, carousel and default pay item. initPage binds the view model and starts the
 * same looping sweep and shake animations as the style 2 page. It then loads the banner carousel,
 * builds the clickable terms and privacy text, gives the price container a white shadowed
 * background, and wires the subscribe and close buttons. Price updates are applied by rebinding
 * the view model to the data binding rather than by refreshing views by hand. onDestroy stops the
 * carousel and cancels both animators.
 */
package cn.norvavio.pdf.pay.view.billing.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.core.view.ViewCompat
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.FragmentBillingStyle3Binding
import cn.norvavio.pdf.pay.google.billing.info.PayItem
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.config.ShareConfigProvider
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.text.span.ClickableSpanText
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/payPay/pay/view/billing/fragment/style3")
class BillingStyle3Fragment : BaseBillingFragment<FragmentBillingStyle3Binding>() {

    /**
     * These fields are null until startAnimations runs and again after onDestroy.
     */
    private var sweepAnimator: ObjectAnimator? = null
    private var shakeAnimator: ObjectAnimator? = null

    override fun getLayoutRes(): Int = R.layout.fragment_billing_style_3

    override fun getLogTag(): String = "BillingFragmentStyle3"

    override fun getCarouselView(): CarouselView? {
        return mViewBinding?.carouselView
    }

    override fun createDefaultPayInfo(): PayItem? {
        // The default pay item is the tag of buyButton, or null when that tag is missing or is not
        // a PayItem.
        return mViewBinding?.buyButton?.tag as? PayItem
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. calls skip anything that was never created.
        mViewBinding?.carouselView?.stopAutoScroll()
        sweepAnimator?.cancel()
        sweepAnimator?.removeAllListeners()
        sweepAnimator = null
        shakeAnimator?.cancel()
        shakeAnimator?.removeAllListeners()
        shakeAnimator = null
    }

    override fun onPayInfoChanged() {
        // Setting the view model again makes the generated binding re-evaluate its expressions, so
        // the price views pick up the new pay info. The step is skipped if the view model or the
        // binding is missing.
        val mViewModel1 = mViewModel ?: return
        val binding = mViewBinding ?: return
        binding.setViewModel(mViewModel1)
    }

    override fun initPage() {
        super.initPage()

        val vm = mViewModel
        mViewBinding?.setViewModel(vm)

        startAnimations()

        setupPrivacyText()

        setupOverlayClick()

        mViewBinding?.closeButton?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // Closing is skipped while a retain dialog is shown in its place.
                if (tryShowRetainDialog()) {
                    return
                }
                onCloseCallback?.invoke()
            }
        })
    }

    private fun startAnimations() {
        val screenWidth = DensityUtils.getScreenWidth(context)
        val binding = mViewBinding ?: return

        // Sweeps from -116 px to the screen width minus 186 dp every 3 s, forever. On a 1080 px
        // screen where 186 dp is 558 px, the end point is 522 px.
        sweepAnimator =
            ObjectAnimator.ofFloat(binding.sweepView, "translationX", -116f, screenWidth - DensityUtils.dp2px(context, 186f))
                .apply {
                    duration = 3000
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }

        // Five evenly spaced keyframes over 800 ms give 200 ms legs: right 15 px, back, left 15
        // px, back.
        shakeAnimator = ObjectAnimator.ofFloat(binding.shakeView, "translationX", 0f, 15f, 0f, -15f, 0f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun setupOverlayClick() {
        mViewBinding?.subscribeButton?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onSubscriptionClick()
            }
        })
    }

    private fun setupPrivacyText() {
        val binding = mViewBinding ?: return
        // Carousel setup also happens here, keyed by the billing config's banner key and followed
        // by auto scroll.
        binding.carouselView.initBanner(getBillingConfig().bannerConfigKey, isShowAdBanner)
        binding.carouselView.startAutoScroll()

        val contractText = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_privacy)
        val termsText = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_use_tip)
        val privacyText = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_policy_tip)
        // Clicks on the terms or privacy span pass the span's text to onPrivacyLinkClick, which
        // picks the URL to open.
        ClickableSpanText.Builder().setText(contractText).setUnderline(false)
            .setSpanColor(ResourceUtils.getColor(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
            .setSpanTexts(termsText, privacyText).setTextView(binding.privacyTip).setBold(true).build()
            .setOnSpanClickListener { view, text -> onPrivacyLinkClick(termsText, privacyText, view, text) }

        // Corner radius and padding are read as float dimensions, and shadow blur radius and
        // vertical offset are read as pixel sizes.
        val radius = ResourceUtils.getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_corner)
        val shadowWidth = ResourceUtils.getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_padding)
        val shadowRadius = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_style_3_price_shadow_radius)
        val shadowDy = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_style_3_price_shadow_dy)
        // RectF takes left, top, right, bottom, so the shadow padding is applied on the left,
        // right and bottom with no top inset.
        val shadowBuilder = ShadowBuilder()
            .setShadowColor(ResourceUtils.getColor(R.color.public_shadow_color))
            .setShadowPadding(RectF(shadowWidth, 0f, shadowWidth, shadowWidth))
            .setShadowRadius(shadowRadius)
            .setShadowDy(shadowDy)
            .setShadowSide(4369)
        // Uses a white fill, with the same corner radius passed for both radius arguments.
        val shadowBackground = ShadowBackground(shadowBuilder, Color.WHITE, radius, radius)
        ViewCompat.setBackground(binding.priceContainer, shadowBackground)
        // Switches the container to a software layer, so its shadowed background is drawn without
        // hardware acceleration.
        binding.priceContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private fun onPrivacyLinkClick(termsText: String, privacyText: String, view: View?, text: String) {
        // Nothing opens if the user config service is missing or the clicked text matches neither
        // string. The terms branch is checked first.
        val config = ShareConfigProvider.getInstance().getUserConfigService() ?: return
        when (text) {
            termsText -> {
                openUrl(config.getTermsOfUseUrl())
            }

            privacyText -> {
                openUrl(config.getPrivacyPolicyUrl())
            }
        }
    }
}
