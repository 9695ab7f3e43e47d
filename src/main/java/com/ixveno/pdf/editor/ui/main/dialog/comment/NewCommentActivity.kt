/*
 * Shows a full-height bottom sheet where the user picks a star rating, then either sends them to
 * the app market or opens an inline feedback form. onCreate counts and timestamps the showing and
 * loads the rateStar threshold from RateGuideHelper's config. contentLayout wires the star view
 * and the continue button, and both share the local feedbackOrNot flag. A choice below the
 * threshold leads to the feedback form; a choice at or above it leads to the market and makes the
 * button pulse. Each user action logs an event carrying trigger, the show count, the selected star
 * and the threshold.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.constant.PrefKeys
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.MarketUtils
import cn.norvavio.pdf.share.util.PreferenceUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.VibrateUtils
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixveno.pdf.editor.binding.FeedbackBinding
import pdf.scanner.pro.R

@Route(path = "/comment/activity/new/comment/guide")
class NewCommentActivity : BaseBottomSheetActivity() {
    /**
     * Visible window height from the first layout pass after the listener is added. It stays at
     * that first value, so later passes compare against it; 0 means nothing has been measured yet.
     */
    private var lastVisibleHeight = 0
    /**
     * True while vSpace is shown to make room for the soft keyboard.
     */
    private var keyboardVisible = false
    /**
     * Non-null only while the continue button is pulsing. togglePulseAnimation checks it so it
     * never starts a second pulse.
     */
    private var pulseAnimatorSet: AnimatorSet? = null
    /**
     * Heights of vRoot and rootView taken before any tip text is added. setTipText adds the text
     * height to these base values, not to the current heights, so repeated calls do not keep
     * growing the layout.
     */
    private var topBaseHeight = 0
    private var bottomBaseHeight = 0
    /**
     * Created only when continue is pressed in feedback mode. onActivityResult and onDestroy are
     * forwarded to it.
     */
    var feedbackViewModel: NewFeedbackViewModel? = null
    /**
     * Set by the autowired injector from the "pdf_refer" extra and passed to the feedback view
     * model's setup.
     */
    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired(name = "pdf_refer")
    var refer: String? = null

    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired(name = "pdf_refer_detail")
    var referDetail: String? = null
    /**
     * Set from the "trigger_params" extra and sent with every rate event this screen logs.
     */
    @kotlin.jvm.JvmField
    @com.alibaba.android.arouter.facade.annotation.Autowired(name = "trigger_params")
    var trigger: String? = null

    private var binding: FeedbackBinding? = null

    /**
     * Star threshold, replaced in onCreate by the configured value. With rateStar 4, position 3
     * goes to feedback and position 4 goes to the market.
     */
    private var rateStar = 4
    /**
     * Last selected star position, or 0 until the user picks one. It is logged with every event.
     */
    private var starLevel = 0

    override fun getSheetHeight(): Int {
        return resources.displayMetrics.heightPixels
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_comment_layout
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.translate_bg
    }


    /**
     * Binds the inflated content. It returns early if the view is null or cannot be bound.
     */
    override fun contentLayout(contentView: View?) {
        contentView ?: return
        this.binding = DataBindingUtil.bind(contentView)
        val binding = binding ?: return


        // Base heights must be read before the first setTipText call below resizes these views.
        topBaseHeight = binding.vRoot.layoutParams.height
        bottomBaseHeight = binding.rootView.layoutParams.height
        setTipText(R.string.comment_star_tip_level0)
        // Captured by both the star callback and the continue listener. Each new selection
        // recomputes it, and the button reads whatever value was set last.
        var feedbackOrNot = true
        binding.commentStarView.callBackListener = object : StarSelectAdapter() {
            override fun onStarSelected(position: Int, commentStarBean: CommentStarBean) {
                VibrateUtils.vibrate(longArrayOf(0L, 50L))
                starLevel = position

                crossFadeFace(commentStarBean.face)
                if (!binding.continueButton.isEnabled) {
                    binding.continueButton.isEnabled = true
                }
                // Example: with rateStar 4, selecting position 2 gives true (feedback); selecting
                // 5 gives false (market).
                feedbackOrNot = position < rateStar
                if (feedbackOrNot) {
                    setTipText(R.string.comment_star_tip_level1)
                    binding.continueText.text =
                        ResourceUtils.getString(R.string.comment_continue_rate_and_feedback)
                    // Stops the pulse if a high star was chosen earlier and then changed to a low
                    // one.
                    togglePulseAnimation(false)
                } else {
                    setTipText(R.string.comment_star_tip_level2)
                    binding.continueText.text =
                        ResourceUtils.getString(R.string.comment_continue_rate_on_gp)
                    togglePulseAnimation(true)
                }
                RateEventLogger.logRateEventWithStars(
                    "star_btn",
                    "click",
                    trigger,
                    ShareConfig.getInstance().getCommentShowCount().toString(),
                    starLevel, rateStar
                )
            }
        }

        binding.continueButton.setOnClickListener {
            ShareConfig.getInstance().setCommentClicked(true)
            // Feedback path: swaps the rating layout for the form and starts watching for
            // keyboard-driven height changes.
            if (feedbackOrNot) {
                val vm = NewFeedbackViewModel(
                    this,
                    binding,
                    ResourceUtils.getString(R.string.feedback_category_10)
                )
                vm.setup(refer)
                feedbackViewModel = vm
                binding.commentLayout.visibility = View.GONE
                binding.feedbackLayout.visibility = View.VISIBLE
                // Added only here and removed in onDestroy. Without it, the spacer would never
                // make room for the keyboard.
                window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                binding.suggestText.setOnClickListener {
                    RateEventLogger.logRateEventWithStars(
                        "submit_btn",
                        "click",
                        trigger,
                        ShareConfig.getInstance().getCommentShowCount().toString(),
                        starLevel, rateStar
                    )
                    vm.submitFeedback()
                }
                RateEventLogger.logRateEventWithStars(
                    "rate_suggestion_btn",
                    "click",
                    trigger,
                    ShareConfig.getInstance().getCommentShowCount().toString(),
                    starLevel, rateStar
                )
                RateEventLogger.logRateEventWithStars(
                    "feedback_page",
                    "show",
                    trigger,
                    ShareConfig.getInstance().getCommentShowCount().toString(),
                    starLevel, rateStar
                )
            } else {
                // Market path: opens the store, logs the event, and closes the sheet.
                MarketUtils.openMarket(this)
                RateEventLogger.logRateEventWithStars(
                    "goto_gp_btn",
                    "click",
                    trigger,
                    ShareConfig.getInstance().getCommentShowCount().toString(),
                    starLevel, rateStar
                )
                finishActivity()
            }
        }

        // Uses a mirrored speech-bubble background in right-to-left layouts.
        binding.betterTipText.background = ResourceUtils.getDrawable(
            if (DensityUtils.isRtl()) {
                R.drawable.pdf_reader_score_bubble_rtl
            } else {
                R.drawable.pdf_reader_score_bubble
            }
        )
    }

    override fun getCloseListener(): OnSingleClickListener {
        return object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                RateEventLogger.logRateEventWithStars(
                    "close_btn",
                    "click",
                    trigger,
                    ShareConfig.getInstance().getCommentShowCount().toString(),
                    starLevel, rateStar
                )
                closeSheet(false)

            }
        }
    }

    /**
     * Each time the layout changes, compares the visible frame height with the first one recorded.
     * A smaller height opens a spacer of the difference; a return to the first height hides it.
     * Example: first pass 2000 px, keyboard shown at 1200 px, so the spacer is 800 px.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        window?.decorView?.getWindowVisibleDisplayFrame(rect)
        val currentVisibleHeight = rect.height()

        when {
            lastVisibleHeight == 0 -> {
                // 首次布局，只记录高度
                lastVisibleHeight = currentVisibleHeight
            }

            lastVisibleHeight != currentVisibleHeight -> {
                // 键盘显示/隐藏导致高度变化

                val keyboardHeight = lastVisibleHeight - currentVisibleHeight
                // This local named binding holds the spacer view, not the whole binding.
                val binding = binding?.vSpace ?: return@OnGlobalLayoutListener

                // A further height change while the keyboard is already marked visible leaves the
                // spacer untouched.
                if (!keyboardVisible) {
                    // 键盘显示
                    keyboardVisible = true

                    // 更新间距视图
                    binding.visibility = View.VISIBLE
                    binding.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, keyboardHeight
                    )
                }
            }
            else -> {
                // Equal heights after a change mean the keyboard has closed.
                if (keyboardVisible) {
                    // 键盘隐藏
                    keyboardVisible = false
                    binding?.vSpace?.visibility = View.GONE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        feedbackViewModel?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
    }

    /**
     * Logs the same close event as the close button, after the superclass has handled the back
     * press.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        RateEventLogger.logRateEventWithStars(
            "close_btn",
            "click",
            trigger,
            ShareConfig.getInstance().getCommentShowCount().toString(),
            starLevel, rateStar
        )
    }

    /**
     * The show count is increased before the guide_page event, so the logged count includes this
     * showing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
        ShareConfig.getInstance().increaseCommentShowCount()
        ShareConfig.getInstance().recordCommentShown()
        PreferenceUtils.getInstance().putLong(PrefKeys.LAST_COMMENT_SHOW_TIME, System.currentTimeMillis())
        rateStar = RateGuideHelper.getRateConfig().rateStar
        RateEventLogger.logRateEventWithStars(
            "guide_page",
            "show",
            trigger,
            ShareConfig.getInstance().getCommentShowCount().toString(),
            starLevel, rateStar
        )
    }


    /**
     * Also runs when the form was never opened; the feedback model is then null and skipped.
     */
    override fun onDestroy() {
        super.onDestroy()
        feedbackViewModel?.onDestroy()
        binding?.animationView?.clearAnimation()
        window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        binding?.commentStarView?.cancelAnimations()

    }


    /**
     * Finishes only when the sheet view exists.
     */
    private fun finishActivity() {
        sheetView ?: return
        finish()
    }


    /**
     * Sets the text on a hidden measuring view first. The post runs after layout, so its height
     * reflects the new text. Example: topBaseHeight 300 plus a text height of 60 gives vRoot 360.
     * The visible tip text is updated only after the resize.
     */
    private fun setTipText(redId: Int) {
        val binding = binding ?: return
        val string = ResourceUtils.getString(redId)
        binding.feedbackTipGoneText.text = string
        binding.feedbackTipGoneText.post {
            val textHeight: Int = binding.feedbackTipGoneText.height
            val textLayoutParams = binding.vRoot.layoutParams
            val layoutParams = binding.rootView.layoutParams

            textLayoutParams.height = topBaseHeight + textHeight
            layoutParams.height = bottomBaseHeight + textHeight
            
            binding.vRoot.layoutParams = textLayoutParams
            binding.rootView.layoutParams = layoutParams

            binding.feedbackTipText.text = string
        }
    }


    /**
     * Passing false cancels any pulse and resets the scale to 1. Passing true starts an endless
     * 800 ms pulse from 1 to 1.1 and back, unless one is already running.
     */
    private fun togglePulseAnimation(isPulse: Boolean) {
        val button = binding?.continueButton ?: return
        if (isPulse.not()) {
            pulseAnimatorSet?.cancel()
            button.scaleX = 1f
            button.scaleY = 1f
            pulseAnimatorSet = null 
            return
        }
        if (pulseAnimatorSet != null) return

        val scaleX = android.animation.ObjectAnimator.ofFloat(
            button,
            android.view.View.SCALE_X,
            1f,
            1.1f,
            1f
        ).apply {
            duration = 800
            repeatCount = android.animation.ValueAnimator.INFINITE
            start()
        }

        val scaleY = android.animation.ObjectAnimator.ofFloat(
            button,
            android.view.View.SCALE_Y,
            1f,
            1.1f,
            1f
        ).apply {
            duration = 800
            repeatCount = android.animation.ValueAnimator.INFINITE
            start()
        }

        pulseAnimatorSet = android.animation.AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            start()
        }
    }

    /**
     * Fades the face out over 210 ms, waits 80 ms, then fades it in over 210 ms. The image is
     * swapped in the fade-in's start callback, after the fade-out has finished, so the change is
     * hidden.
     */
    private fun crossFadeFace(imageRes: Int) {
        val imageView = binding?.imageView ?: return
        val fadeOut = android.animation.ObjectAnimator.ofFloat(
            imageView,
            View.ALPHA,
            1f,
            0f
        ).apply {
            duration = 210
        }

        val fadeIn = android.animation.ObjectAnimator.ofFloat(
            imageView,
            View.ALPHA,
            0f,
            1f
        ).apply {
            duration = 210
            startDelay = 80

            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    // 在淡入开始时更换图片
                    imageView.setImageResource(imageRes)
                }
            })
        }

        val cambineAnimation = AnimatorSet()
        cambineAnimation.playSequentially(fadeOut, fadeIn)
        cambineAnimation.start()

    }



}
