/*
 * Shows a centered 280 by 460 dp rating dialog whose five stars pop in one after another. Its
 * rate, suggestion and close buttons report to a CommentActionListener. launchType only chooses
 * the source string sent with analytics events. show() counts and timestamps each showing, the way
 * the bottom-sheet screen does. Because dismiss() itself calls onCloseClick, the listener receives
 * it on every dismissal, in addition to any rate or suggestion callback.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.get
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.constant.PrefKeys
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.PreferenceUtils
import cn.norvavio.pdf.share.loading.BaseDialog
import com.ixveno.pdf.editor.binding.StarDialogBinding
import pdf.scanner.pro.R

class RateDialog(
    context: Context,
    private val launchType: Int,
    private val commentAction: CommentActionListener
) : BaseDialog<StarDialogBinding>(context, R.style.ActionCommentDialogStyle) {

    /**
     * Pairs each star index with its appearance delay in ms, 80 ms apart. Star 3 starts at 240 ms.
     */
    private val starDelays = arrayOf(0 to 0,1 to 80, 2 to 160,3 to 240, 4 to 320)

    
    /**
     * Not cancelable, so the back key reaches onBackPressed below instead of cancelling the
     * dialog.
     */
    override fun initView() {
        setCancelable(false)
        configureWindow()
        populateStars()

        val binding = this.binding!!
        // dismiss runs first, so the listener gets onCloseClick before onRateClick.
        binding.toGpPlay.setOnClickListener {
            RateEventLogger.logRateEvent("rate_btn","click",getAnalyticsSource(),ShareConfig.getInstance().getCommentShowCount().toString())
            dismiss()
            commentAction.onRateClick()
        }
        // The listener gets onCloseClick from dismiss before onSuggestionClick.
        binding.toSuggest.setOnClickListener {
            dismiss()
            RateEventLogger.logRateEvent("suggestion_btn","click",getAnalyticsSource(),ShareConfig.getInstance().getCommentShowCount().toString())
            commentAction.onSuggestionClick()
        }
        binding.commentClose.setOnClickListener {
            dismiss()
            RateEventLogger.logRateEvent("close_btn","click",getAnalyticsSource(),ShareConfig.getInstance().getCommentShowCount().toString())
            commentAction.onCloseClick()
        }
    }

    /**
     * Fixed size regardless of content. The edited attributes are set back on the window so the
     * size takes effect.
     */
    protected fun configureWindow() {
        getWindow()!!.attributes.apply {
            width = DensityUtils.dpToPx(context, 280)
            height = DensityUtils.dpToPx(context, 460)
            gravity = Gravity.CENTER
        }.let { attrs ->
            getWindow()!!.setAttributes(attrs)
        }
    }

    /**
     * Appends one hidden 44 dp star per entry, then fetches the child at that index. This assumes
     * starContent starts empty; otherwise the index would return a different view.
     */
    private fun populateStars() {
        val starPairs = starDelays.map { (starNumber, delay) ->
            ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    DensityUtils.dpToPx(context, 44),
                    DensityUtils.dpToPx(context, 44)
                )
                setImageDrawable(context.getDrawable(R.drawable.dialog_icon_star_select))
                visibility = View.INVISIBLE
                binding!!.starContent.addView(this)
            }.let { view ->
                binding!!.starContent[starNumber] to delay
            }
        }

        starPairs.forEach { (starView, delay) ->
            playStarAnimation(starView, delay)
        }
    }

    /**
     * Keeps the star hidden until its delay ends, then scales it 0.3 to 1.2, down to 0.97, up to
     * 1.01, and settles at 1. The animation runs about 1480 ms after the delay.
     */
    private fun playStarAnimation(view: View?, delay: Int) {
        view ?: return
        view.visibility = View.INVISIBLE

        // 创建动画的辅助方法
        fun createAnimator(
            scaleType: String,
            from: Float,
            to: Float,
            animDelay: Long,
            animDuration: Long
        ) = ObjectAnimator.ofFloat(view, scaleType, from, to).apply {
            startDelay = animDelay
            duration = animDuration
        }

        val animatorSet = AnimatorSet().apply {
            playTogether(
                // X轴动画
                createAnimator("scaleX", 0.3f, 1.2f, 0, 240),
                createAnimator("scaleX", 1.2f, 0.97f, 240, 480),
                createAnimator("scaleX", 0.97f, 1.01f, 760, 480),
                createAnimator("scaleX", 1.01f, 1f, 1240, 240),
                // Y轴动画
                createAnimator("scaleY", 0.3f, 1.2f, 0, 240),
                createAnimator("scaleY", 1.2f, 0.97f, 240, 480),
                createAnimator("scaleY", 0.97f, 1.01f, 760, 480),
                createAnimator("scaleY", 1.01f, 1f, 1240, 240)
            )
        }

        view.postDelayed({
            view.visibility = View.VISIBLE
            animatorSet.start()
        }, delay.toLong())
    }

    /**
     * Types 1, 3 and 4 have their own labels; any other value, including 2, reports launch_times.
     */
    fun getAnalyticsSource():String = when (launchType) {
        1 -> "launch_nextday"
        3 -> "edit_submit"
        4 -> "scan_save_done"
        else -> "launch_times"
    }

    override fun getLayoutId() = R.layout.comment_dialog_layout

    /**
     * The superclass does nothing here because the dialog is not cancelable, so dismiss does the
     * closing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        RateEventLogger.logRateEvent("close_btn","click",getAnalyticsSource(),ShareConfig.getInstance().getCommentShowCount().toString())
    }
    override fun dismiss() {
        super.dismiss()
        commentAction.onCloseClick()
    }

    /**
     * A transparent window background lets the layout's own shape show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Counting happens after the superclass show, and the logged count includes this showing.
     */
    override fun show() {
        super.show()
        ShareConfig.getInstance().increaseCommentShowCount()
        ShareConfig.getInstance().recordCommentShown()
        PreferenceUtils.getInstance().putLong(PrefKeys.LAST_COMMENT_SHOW_TIME, System.currentTimeMillis())
        RateEventLogger.logRateEvent("guide_page","show",getAnalyticsSource(),ShareConfig.getInstance().getCommentShowCount().toString())

    }
}
