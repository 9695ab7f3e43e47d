/*
 * A banner view, laid over an activity's content, that shows the icon, title and description from
 * a ConvertTipBean. It slides down into view and slides back up after three seconds or when
 * tapped. Assigning convertTipBean runs bind. bind fills the views and sets the shadow background.
 * It also adds a click listener that opens the conversion records screen, and it schedules the
 * slide-in and slide-out. The companion's showTip and showGuideTip call ShareHelper.dismissTip,
 * build a new view, and add it to the activity's android.R.id.content frame. The view's tag is
 * ShareHelper.TIP_TAG.
 */
package cn.norvavio.pdf.editor.shell.convert

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout


import cn.norvavio.base.AppContext
import cn.norvavio.pdf.editor.R
import cn.norvavio.pdf.editor.PDFEditorAct
import cn.norvavio.pdf.editor.binding.ConvertTipBinding
import cn.norvavio.pdf.editor.shell.convert.history.ConvertRecordsActivity
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ShareHelper
import cn.norvavio.pdf.viewer.core.mode.ReadingModeManager

import com.alibaba.android.arouter.launcher.ARouter

class ConvertTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null if inflation returned null; bind, slideIn and slideOut all return early in that
     * case.
     */
    private var binding: ConvertTipBinding? = null
    /**
     * Created by the first slideOut call only. A tap and the 3000 ms task therefore start at most
     * one slide-out animation per view.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Every assignment calls bind again, which adds a fresh click listener and posts another pair
     * of delayed slide tasks.
     */
    var convertTipBean : ConvertTipBean? = null
        set(value) {
            field = value
            bind()
        }

    /**
     * Set to true only by showTip; showGuideTip leaves it false.
     */
    var converting = false//是否处于转换中

    init {
        tag = ShareHelper.TIP_TAG
        // Inflated with a null root, so the layout's own root params are not applied; the child is
        // added with explicit MATCH_PARENT width and WRAP_CONTENT height.
        inflate(context, R.layout.view_convert_tip_layout, null)?.also {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = ConvertTipBinding.bind(it)
        }
    }

    private fun bind() {
        // Bails out if inflation failed or the bean is null, so assigning null leaves the previous
        // content on screen.
        val b = binding ?: return
        val bean = convertTipBean ?: return
        b.iconView.setImageResource(bean.icon)
        b.titleView.text = bean.title
        b.descriptionView.text = bean.description
        b.shadowLayout.background = getShadowDrawable()

        // Tapping the tip navigates by router path to the records screen with pdf_refer
        // "top_banner", then starts the slide-out at once.
        b.tipLayout.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                ARouter.getInstance()
                    .build("/editor/tool/convert/ConvertRecordsActivity")
                    .withString("pdf_refer", "top_banner")
                    .navigation()
                if (converting) {
                    bean.status
                }

                slideOut()
            }
        })
        // Both slide animations use tipLayout.height, which is 0 until the view has been laid out.
        // Delaying the slide-in by 100 ms gives the newly added view time for a layout pass.
        postDelayed(this::slideOutTask, 3000)
        postDelayed(this::slideInTask, 100)
        // Keeps the banner invisible until slideIn fades alpha from 0 to 1.
        alpha = 0f
    }

    /**
     * Moves the whole view up by tipLayout's height over 500 ms. For example, a height of 180 px
     * ends at translationY -180, fully above its top edge. The view stays attached afterwards.
     */
    private fun slideOut() {
        val b = binding ?: return
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0f, -b.tipLayout.height.toFloat()).also {
                it.duration = 500
            }
            animator?.start()
        }
    }

    /**
     * Runs two independent 500 ms animators in parallel: translationY goes from -height to 0 and
     * alpha from 0 to 1. Neither is stored, so they cannot be cancelled here.
     */
    private fun slideIn() {
        val b = binding ?: return
        ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -b.tipLayout.height.toFloat(), 0f)
            .also {
                it.duration = 500
                it.start()
            }
        ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f)
            .also {
                it.duration = 500
                it.start()
            }
    }

    /**
     * All sizes are converted from dp to px. The shadow padding is uneven vertically: with a
     * vertical value of 20dp and a block of 10dp, the top is 10dp and the bottom is 30dp, matching
     * the shadow's downward offset of one block. The fill is white, with a 10dp corner radius on
     * both axes.
     */
    private fun getShadowDrawable(): Drawable{
        // Uses the application context from AppContext for density and resources, not the view's
        // own context.
        val context = AppContext.getContext()
        val radius = DensityUtils.dpToPx(context, 10f)
        val horizontalPadding = DensityUtils.dpToPx(context, 16f)
        val verticalPadding = DensityUtils.dpToPx(context, 20f)
        val shadowRadius = DensityUtils.dpToPx(context, 30f)
        val block = DensityUtils.dpToPxInt(context, 10f)
        val padding = RectF(horizontalPadding, verticalPadding - block, horizontalPadding, verticalPadding + block)
        val builder = ShadowBuilder()
            .setShadowColor(ResourceUtils.getColor(R.color.pdf_convert_shadow_color))
            .setShadowPadding(padding)
            .setShadowRadius(shadowRadius.toInt())
            .setShadowDy(block)
            .setShadowSide(4369)
        return ShadowBackground(builder, Color.rgb(0xff, 0xff, 0xff), radius, radius)
    }

    private fun slideOutTask() {
        slideOut()
    }

    private fun slideInTask() {
        slideIn()
    }

    companion object {

        private fun findContentGroup(activity: Activity) :ViewGroup?{
            // Returns null if the activity has no content view, in which case the tip is never
            // attached.
            return activity.findViewById(android.R.id.content)
        }

        @JvmStatic
        fun showTip(activity : Activity?, tipBean : ConvertTipBean) {
            if (AppContext.isInBackground()) {
                ShareHelper.dismissTip()
                return
            }
            if (activity == null) return
            if (activity.javaClass.name == ConvertStatusActivity::class.java.name ||
                (activity.javaClass.name == PDFEditorAct::class.java.name && ReadingModeManager.getInstance().getReadMode() == 2)
                || activity.javaClass.name == ConvertRecordsActivity::class.java.name
            ) return


            ShareHelper.dismissTip()
            val convertTipView = ConvertTipView(activity)
            convertTipView.convertTipBean = tipBean
            convertTipView.converting = true
            findContentGroup(activity)?.addView(convertTipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            tipBean.status
        }

        @JvmStatic
        fun showGuideTip(activity : Activity?, tipBean : ConvertTipBean) {
            if (activity == null) return
            ShareHelper.dismissTip()
            val convertTipView = ConvertTipView(activity)
            convertTipView.convertTipBean = tipBean
            findContentGroup(activity)?.addView(convertTipView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }
}
