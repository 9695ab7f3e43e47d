/*
 * Builds the first-run function guide: one full-screen image per guide from
 * GuideManager.orderedGuides in a ViewPager, a matching text item per guide in guideTextFlipper,
 * and a row of indicator dots. GuidePagerAdapter's listener ties these together. Scrolling
 * cross-fades neighbouring images, and the scroll state gates nextEnabled. Selecting a page moves
 * the enabled dot, writes the position to SplashViewModel2.currentPage and flips the text in the
 * direction of travel. The shared Ref.IntRef holds the last selected page so that direction can be
 * worked out. The step's next runnable becomes the view model's finish action.
 */
package com.ixveno.pdf.editor.bootpage.splash

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.LogUtils
import cn.norvavio.base.util.removeFromParent
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.ixveno.pdf.editor.binding.AbstractSplashBinding
import com.ixveno.pdf.editor.binding.ImageTextBinding
import com.ixveno.pdf.editor.guide.GuideManager
import kotlin.jvm.internal.Ref
import pdf.scanner.pro.R

class FunctionGuidePage(
    activity: Activity,
    rootLayout: ViewGroup,
    next: Runnable
) : BootStep(activity, rootLayout, next) {

    override fun action() {
        if (AppContext.isDebuggable()) LogUtils.d(tag, "Show function guide")
        val root = replaceView(R.layout.function_guide_dialog) ?: return
        // If the layout can't be bound, the guide is skipped and the boot sequence moves on at
        // once; a null from replaceView instead ends the step without calling next.
        val b = DataBindingUtil.bind<AbstractSplashBinding>(root) ?: run { next.run(); return }

        val guides = GuideManager.orderedGuides
        val images = guides.mapTo(mutableListOf()) { g ->
            ImageView(activity).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setImageResource(g.drawable) }
        }

        for (g in guides) {
            val item = LayoutInflater.from(activity).inflate(R.layout.view_guide_func_text_layout, null)
            // A guide whose text item fails to bind is skipped, so the flipper then holds fewer
            // children than there are pages.
            val ib = DataBindingUtil.bind<ImageTextBinding>(item) ?: continue
            ib.imageView.setImageResource(g.logo)
            ib.subtitleText.text = ResourceUtils.getLocalizedString(g.title)
            ib.textView.text = ResourceUtils.getLocalizedString(g.description)
            b.guideTextFlipper.addView(item)
        }

        val vm = SplashViewModel2(activity.application, b)
        vm.setFinishAction(next)
        b.setViewState(vm)

        // Moves the arrow 15 px right, back, 15 px left and back, once every 800 ms, for as long
        // as the view lives.
        ObjectAnimator.ofFloat(b.arrowIcon, "translationX", 0f, 15f, 0f, -15f, 0f).apply {
            duration = 800; repeatCount = ObjectAnimator.INFINITE; start()
        }

        // Starts at 0 to match the page set on vm.currentPage below, so the first selection's
        // direction is measured from page 0.
        val selectPage = Ref.IntRef()
        val adapter = GuidePagerAdapter(images, b, vm, selectPage, activity)

        // If the field can't be found or set, the exception is swallowed and the pager keeps its
        // default scroller.
        try {
            // Swap the pager's private scroller for one with a fixed scroll duration
            val scrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            scrollerField.isAccessible = true
            scrollerField.set(b.viewPager, FixedDurationScroller(activity))
        } catch (e: Exception) {}

        b.viewPager.addOnPageChangeListener(adapter.listener)
        b.viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        // ViewPager does not call onPageSelected for the page it shows first, so page 0 is pushed
        // to the view model by hand.
        vm.currentPage.set(0)

        val dotMargin = DensityUtils.dpToPx(activity, 6)
        val dotSize = DensityUtils.dpToPx(activity, 6)
        // Page indicator dots; the first page sits at the far end in right-to-left layouts
        for (i in images.indices) {
            // With a single guide no dots are added, so onPageSelected's getChildAt then returns
            // null and its safe call does nothing.
            if (images.size > 1) {
                b.navDotLayout.addView(View(activity).apply {
                    setBackgroundResource(R.drawable.guide_dot_selector)
                    layoutParams = LinearLayout.LayoutParams(dotSize, dotSize)
                        .apply { setMargins(0, 0, dotMargin, 0) }
                    // Example with 3 images: in left-to-right layouts dot 0 starts enabled; in
                    // right-to-left layouts dot 2 does.
                    isEnabled = if (DensityUtils.isRtl()) (i == images.size - 1) else (i == 0)
                })
            }
        }

        val start = GuideManager.btnColorStarColor
        val end = GuideManager.btnColorEndColor
        val solid = GuideManager.btnColor
        // Both gradient ends must be set for the gradient to win; otherwise a solid colour is
        // used, and with neither the button keeps its drawable's colours. Both paths only act when
        // the background is a RippleDrawable whose first layer is a GradientDrawable.
        if (start != null && end != null) setGradientColors(b, start, end)
        else if (solid != null) (b.nextButton.background as? RippleDrawable)?.getDrawable(0)
            ?.let { it as? GradientDrawable }?.setColor(solid)
    }

    private fun setGradientColors(b: AbstractSplashBinding, start: Int, end: Int) {
        val bg = b.nextButton.background
        (bg as? RippleDrawable)?.getDrawable(0)?.let { d ->
            (d as? GradientDrawable)?.setColors(intArrayOf(start, end))
        }
    }

    /**
     * Both startScroll overloads pass the fixed 500 ms, so a requested duration is ignored: a
     * settle asking for 200 ms still takes 500 ms.
     */
    private class FixedDurationScroller(context: Context) : Scroller(context) {
        private val duration = 500
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) =
            super.startScroll(startX, startY, dx, dy, duration)
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, dur: Int) =
            super.startScroll(startX, startY, dx, dy, duration)
    }

    private class GuidePagerAdapter(
        private val pages: List<ImageView>,
        private val binding: AbstractSplashBinding,
        private val guide: SplashViewModel2,
        private val pageIndex: Ref.IntRef,
        private val activity: Activity
    ) : PagerAdapter() {

        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(pos: Int, offset: Float, extra: Int) {
                // pos is the left page and offset runs from 0 to 1; at offset 0.3 page pos fades
                // to 0.7 and page pos+1 rises to 0.3.
                pages[pos].alpha = 1 - offset
                // The last page has no right neighbour, so only its own alpha is set.
                if (pos < pages.size - 1) pages[pos + 1].alpha = offset
            }
            // State 0 is the idle state, so next is enabled only while the pager is at rest and
            // disabled during drags and settling.
            override fun onPageScrollStateChanged(state: Int) { guide.nextEnabled.set(state == 0) }
            override fun onPageSelected(pos: Int) {
                for (i in 0..pages.size - 1) {
                    // In right-to-left layouts the dot order is mirrored: with 3 pages, selecting
                    // page 0 enables dot 2.
                    binding.navDotLayout.getChildAt(i)?.isEnabled =
                        if (DensityUtils.isRtl()) (i == pages.size - 1 - pos)
                        else (i == pos)
                }
                guide.currentPage.set(pos)
                // Runs after the view model update and reads pageIndex before it is overwritten.
                onPageChanged(pos)
            }
        }

        override fun getCount() = pages.size
        /**
         * The page views themselves are the keys returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj
        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            // A view that already has a parent can't be added again, so the cached ImageView is
            // detached from any old container first.
            pages[pos].removeFromParent()
            container.addView(pages[pos], ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return pages[pos]
        }
        override fun destroyItem(container: ViewGroup, pos: Int, obj: Any) {
            if (obj is View) container.removeView(obj)
        }

        private fun onPageChanged(pos: Int) {
            // Only the sign of diff matters: any forward jump shows the next text item, any
            // backward jump shows the previous one, and reselecting the same page (diff 0) changes
            // nothing.
            val diff = pos - pageIndex.element
            if (diff > 0) {
                binding.guideTextFlipper.setInAnimation(activity, R.anim.phone_public_switch_view_right_in)
                binding.guideTextFlipper.setOutAnimation(activity, R.anim.phone_public_switch_view_left_out)
                binding.guideTextFlipper.showNext()
            } else if (diff < 0) {
                binding.guideTextFlipper.setInAnimation(activity, R.anim.phone_public_switch_view_left_in)
                binding.guideTextFlipper.setOutAnimation(activity, R.anim.phone_public_switch_view_right_out)
                binding.guideTextFlipper.showPrevious()
            }
            // Stored after the flip so the next selection compares against this page.
            pageIndex.element = pos
        }
    }
}
