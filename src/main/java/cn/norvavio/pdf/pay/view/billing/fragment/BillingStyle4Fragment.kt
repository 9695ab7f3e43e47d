/*
 * Builds the fourth billing page style on top of BaseBillingFragment. initPage binds the view
 * model, then starts looping animations, sets up the carousel and clickable privacy footer, adds
 * user comments, wires close and subscribe clicks, fills a non-scrolling comparison list and
 * installs scroll tracking. Close first calls tryShowRetainDialog and invokes onCloseCallback only
 * when that returns false. The two looping animators, the carousel and the scroll listeners are
 * held or registered here so that onDestroy can cancel, release and clear them.
 */
package cn.norvavio.pdf.pay.view.billing.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.base.util.dpToPx
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.FragmentBillingStyle4Binding
import cn.norvavio.pdf.pay.google.billing.info.PayItem
import cn.norvavio.pdf.pay.google.billing.info.PayStatus
import cn.norvavio.pdf.pay.utils.NewRetainUsers
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.editor.subscription.BillingMemberHelper
import cn.norvavio.pdf.pay.view.editor.subscription.SubscribeTracker
import cn.norvavio.pdf.pay.view.widget.BillingUserCommentView
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.config.ShareConfigProvider
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.text.span.ClickableSpanText
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.ui.widgets.view.NewNestedScrollView
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils

import com.alibaba.android.arouter.facade.annotation.Route

import kotlin.jvm.internal.Ref

/**
 * 付费弹窗样式 4
 */
@Route(
    path = "/payPay/pay/view/billing/fragment/style4",
)
class BillingStyle4Fragment : BaseBillingFragment<FragmentBillingStyle4Binding>() {

    /**
     * Infinite horizontal sweep of sweepView, kept so onDestroy can stop it.
     */
    private var topAnimator: ObjectAnimator? = null

    /**
     * Infinite side-to-side shake of shakeView, kept so onDestroy can stop it.
     */
    private var bottomAnimator: ObjectAnimator? = null

    /**
     * Reassigning the view model makes data-bound views refresh; when viewModel is null the
     * binding keeps its previous one.
     */
    override fun onPayInfoChanged() {
        viewModel?.let {
            binding?.viewModel = it
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_billing_style_4

    override fun getLogTag(): String = "BillingFragmentStyle4"

    override fun getCarouselView(): CarouselView? {
        return binding?.carouselView
    }

    /**
     * The default item is the PayItem stored as the tag of defaultPayItemLayout; this yields null
     * when there is no binding or the tag is not a PayItem.
     */
    override fun createDefaultPayInfo(): PayItem? {
        return binding?.defaultPayItemLayout?.tag as? PayItem
    }

    override fun onDestroy() {
        super.onDestroy()
        binding?.carouselView?.release()

        // Listeners are removed after cancel, so end callbacks fired by cancel still run; clearing
        // the field then drops the reference.
        topAnimator?.run {
            cancel()
            removeAllListeners()
        }
        topAnimator = null

        bottomAnimator?.run {
            cancel()
            removeAllListeners()
        }
        bottomAnimator = null

        // Removes the listener added in setupScrollListener.
        binding?.scrollView?.clearScrollListeners()
    }

    override fun initPage() {
        super.initPage()

        binding?.viewModel = viewModel

        startAnimations()
        setupBottomBar()
        bindFooterClick()
        addUserComments()

        binding?.closeButton?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // A shown retain dialog consumes the click, so the page stays open.
                if (tryShowRetainDialog()) {
                    return
                }

                onCloseCallback?.invoke()
            }
        })

        initSubscriptionList()
        setupScrollListener()
    }

    private fun startAnimations() {
        val screenWidth = DensityUtils.screenWidth(context)
        // Sweep runs from -116 px to screen width minus 186 dp; e.g. at width 1080 px and density
        // 3 it ends at 1080 - 558 = 522 px, then restarts from -116 every 3000 ms.
        val binding = binding ?: return
        // 横向滑动动画
        topAnimator = ObjectAnimator.ofFloat(
            binding.sweepView, "translationX",
            -116f,
            screenWidth - DensityUtils.dp2px(context, 186f).toFloat()
        ).apply {
            duration = 3000
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

        // 左右摇晃动画
        bottomAnimator = ObjectAnimator.ofFloat(
            binding.shakeView, "translationX",
            0f, 15f, 0f, -15f, 0f // Translate right, return, translate left, return
        ).apply {
            // Keyframes 0, 15, 0, -15, 0 px are spread over 800 ms per cycle.
            duration = 800
            repeatCount = ObjectAnimator.INFINITE
            start()
        }

        // Slide up by its own height with a slight overshoot
        binding.slideUpLayout.postDelayed({
            // The 600 ms delay lets layout give the view a height. It overshoots to -1.05 ×
            // height, then settles at -height; e.g. height 200 gives -210, then -200.
            val observeTarget = binding.slideUpLayout
            ObjectAnimator.ofFloat(
                observeTarget,
                View.TRANSLATION_Y,
                0f,
                -1f * observeTarget.height * 1.05f,
                -1f * observeTarget.height.toFloat()
            ).apply {
                duration = 300
                start()
            }
        }, 600L)
    }

    /**
     * 添加用户评论
     */
    private fun addUserComments() {
        val host = activity ?: return
        val bind = binding ?: return
        // copywriting may be null when the config has no condition; it is passed to getUsersForTag
        // together with tag 1.
        val copywriting = getBillingConfig().condition?.func

        NewRetainUsers
            .getUsersForTag(1, copywriting).forEach { info ->
                BillingUserCommentView(host).also { v ->
                    v.viewTreeObserver.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // Removing itself first makes the bean assignment happen once, on the
                            // view's first pre-draw, instead of on every frame.
                            v.viewTreeObserver.removeOnPreDrawListener(this)

                            v.userCommentBean = info

                            // Returning true lets that first frame draw.
                            return true
                        }
                    })

                    // Adding the view to the container is what gets it attached and drawn, which
                    // fires the pre-draw listener above.
                    bind.commentContainer.addView(v)
                }
            }
    }

    private fun bindFooterClick() {
        binding?.subscribeLayout?.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                onSubscriptionClick()
            }
        })
    }

    private fun initSubscriptionList() {
        val host = activity ?: return

        // Vertical scrolling is disabled, so the outer scrollView scrolls while this list only
        // lays out its rows.
        binding.subscriptionList.layoutManager = object : LinearLayoutManager(host) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        binding.subscriptionList.adapter = SubscriptionAdapter(host, BillingMemberHelper.buildBillingMembers().apply {
            // A blank PayStatus is inserted at index 0; getItemViewType maps position 0 to the
            // title row, so real members start at position 1.
            add(0, PayStatus())
        })

        // The card's corner radius is 10 dp converted to pixels.
        binding.subscriptionCard.setCornerRadius(10f.dpToPx.toInt())
    }

    private fun setupScrollListener() {
        // The flag is shared with the listener so that slide_down is sent only on the first scroll
        // start of this page.
        val hasScrolled = Ref.BooleanRef()
        val tracker = SubscribeTracker.EventBuilder()
        binding.scrollView.setBottomInterval(100f.dpToPx.toInt())
        // 添加滚动监听器
        binding.scrollView.addScrollListener(object : NewNestedScrollView.OnScrollListener {
            override fun onScrollStart() {
                if (!hasScrolled.element) {
                    hasScrolled.element = true
                    tracker.withItem("subscription_page")
                        .withAction("slide_down").send()
                }
            }

            override fun onScrollChanged(
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

            }

            override fun onScrollEnd() {

            }

            override fun onScrollStateChanged(state: NewNestedScrollView.ScrollState) {
                if (state == NewNestedScrollView.ScrollState.IDLE) {
                    // Every time scrolling comes to rest a slide event is sent, so one page can
                    // send many.
                    tracker.withItem("subscription_page")
                        .withAction("slide").send()
                }
            }
        })

        // 初始滚动到顶部
        binding.scrollView.post {
            // Posted so it runs after layout has been done, leaving the page at the top.
            binding.scrollView.scrollY = 0
        }
    }

    private fun setupBottomBar() {
        val binding = this.binding ?: return
        // The carousel is configured with the config's banner key and isShowAdBanner before it
        // starts.
        binding.carouselView.setup(getBillingConfig().bannerConfigKey, isShowAdBanner)
        binding.carouselView.start()

        val text = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_privacy)
        val useTip = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_use_tip)
        val policyTip = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_policy_tip)
        // The two tip strings become colored, non-underlined clickable spans inside the privacy
        // sentence of privacyText.
        ClickableSpanText.Builder()
            .setText(text)
            .setUnderline(false)
            .setSpanColor(ResourceUtils.getColor(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
            .setSpanTexts(useTip, policyTip)
            .setTextView(binding.privacyText)
            .build()
            .setOnSpanClickListener { _, linkText ->
                val userConfigService =
                    ShareConfigProvider.getInstance().userConfigService ?: return@setOnSpanClickListener
                // The clicked span is matched by its text against the two tip strings. If
                // userConfigService is null, the click does nothing.
                when (linkText) {
                    useTip -> {
                        openUrl(userConfigService.termsOfUseUrl)
                    }

                    policyTip -> {
                        openUrl(userConfigService.privacyPolicyUrl)
                    }
                }
            }

        // 给价格背景添加阴影
        val priceCardRadius = ResourceUtils
            .getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_corner)
        // Left, right and bottom shadow padding use shadowPadding; the top uses shadowRadius.
        val shadowPadding = ResourceUtils
            .getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_padding)
        val shadowRadius = ResourceUtils
            .getDimensionPixelSize(R.dimen.pdf_pay_member_style_4_price_shadow_radius)
        // White fill, with priceCardRadius used for both corner radii.
        ShadowBackground(
            ShadowBuilder()
                .setShadowColor(ResourceUtils.getColor(R.color.public_billing_s4_shadow_color))
                .setShadowPadding(
                    RectF(
                        shadowPadding.toFloat(), shadowRadius.toFloat(),
                        shadowPadding.toFloat(), shadowPadding.toFloat()
                    )
                )
                .setShadowRadius(shadowRadius)
                .setShadowSide(4369),
            Color.WHITE,
            priceCardRadius.toFloat(),
            priceCardRadius.toFloat()
        ).also {
            ViewCompat.setBackground(binding.priceCard, it)
        }

        // software layer for drawing the shadow
        binding.priceCard.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Backs the comparison list: row 0 is a title row, and each later row shows one PayStatus with
     * a name and two icons.
     */
    private class SubscriptionAdapter(
        private val context: Context,
        list: List<PayStatus>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * The constructor copies the given list, so later changes to the caller's list do not
         * reach the adapter.
         */
        private val items = ArrayList<PayStatus>(list)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Even positions are white and odd ones get a faint black tint (alpha 5 of 255), which
            // makes striped rows.
            holder.itemView.setBackgroundColor(if (position % 2 == 0) Color.WHITE else Color.parseColor("#05000000"))
            // The title row gets only the stripe background.
            if (holder is SubscriptionItemHolder) {
                holder.nameView.text = item.payOrderId
                // When isNeedsRefresh is true, the free column shows the closed icon and the vip
                // column the selected icon; otherwise both columns show selected.
                if (item.isNeedsRefresh) {
                    holder.freeIcon.setImageResource(R.drawable.icon_premium_account_closed)
                    holder.vipIcon.setImageResource(R.drawable.icon_premium_account_selected)
                } else {
                    holder.freeIcon.setImageResource(R.drawable.icon_premium_account_selected)
                    holder.vipIcon.setImageResource(R.drawable.icon_premium_account_selected)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            // Type 1 inflates the title layout; any other type inflates an item row.
            return if (viewType == 1) {
                val root: View = LayoutInflater.from(context)
                    .inflate(R.layout.billing_subscription_title_layout, parent, false)
                SubscriptionTitleHolder(root)
            } else {
                val root: View = LayoutInflater.from(context)
                    .inflate(R.layout.billing_subscription_item_layout, parent, false)
                SubscriptionItemHolder(root)
            }
        }

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int {
            // Only position 0 is the title, matching the placeholder inserted at index 0.
            return if (position == 0) {
                1
            } else {
                2
            }
        }
    }

    /**
     * requireViewById throws if the row layout lacks one of these ids.
     */
    private class SubscriptionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.requireViewById(R.id.name)
        val freeIcon: ImageView = itemView.requireViewById(R.id.free)
        val vipIcon: ImageView = itemView.requireViewById(R.id.vip)
    }

    private class SubscriptionTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
