/*
 * Shows a five-level emoji rating row with a guiding animation, and reports the level the user
 * taps. After XML inflation, setupViews wires the five tappable icons and, 500ms later, starts
 * playAnimations. That runs a one-shot sequence: the ripple frame fades in, a second row of icons
 * scales in while the ripple slides across them, and those icons fade out. Then a rotate-and-fade
 * loop repeats by restarting itself from its own end listener. Picking the top level, or calling
 * cancelAnimations, removes that listener so the repetition stops.
 */
package com.ixveno.pdf.editor.ui.main.dialog.comment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.util.DisplayUtil
import cn.norvavio.pdf.share.ui.anim.SimpleAnimatorListener
import cn.norvavio.pdf.share.util.DensityUtils
import com.ixveno.pdf.editor.binding.StartGuideBinding
import pdf.scanner.pro.R

class CommentStarView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val starSize:Int
    get() = starBeans.size

    private var binding: StartGuideBinding? = null
    /**
     * Zero-based index of the last tapped level, or -1 before any tap. A repeat tap on the same
     * level is ignored.
     */
    private var selectedIndex = -1
    /**
     * Index i holds the bean for level i + 1, matching the icon order used in selectStar.
     */
    private val starBeans = arrayListOf(
            CommentStarBean(R.drawable.pdf_reader_score_emoji_one),
            CommentStarBean(R.drawable.pdf_reader_score_emoji_two),
            CommentStarBean(R.drawable.pdf_reader_score_emoji_three),
            CommentStarBean(R.drawable.pdf_reader_score_emoji_four),
            CommentStarBean(R.drawable.pdf_reader_score_emoji_five))
    var callBackListener: CommentStarListener? = null
    private var loopAnimator: AnimatorSet? = null

    init {
        // Inflated without a parent, then added with MATCH_PARENT width and WRAP_CONTENT height.
        // If inflation yields null, binding stays null and every other method returns early.
        val view = FrameLayout.inflate(context, R.layout.view_star_layout, null)
        if (view != null) {
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind<StartGuideBinding>(view)
        }
    }

    /**
     * Set up click listeners and schedule the entrance animation
     */
    private fun setupViews() {
        val b = binding ?: return
        // Only these five icons take taps. The icons animated in playAnimations are a separate
        // set.
        arrayOf(b.iconFour, b.iconFive, b.iconSix, b.iconSeven, b.iconEight).forEach { star ->
            star.setOnClickListener { selectStar(star) }
        }

        // Mirror icon_two for RTL layouts
        if (DensityUtils.isRtl()) {
            b.iconTwo.setScaleX(-1f)
        }

        // Start slide-in animations after 500ms delay
        postDelayed({ playAnimations() }, 500)
    }

    /**
     * When a star is clicked: highlight all preceding + the clicked star, notify listener
     */
    private fun selectStar(star: ImageView) {
        val b = binding ?: return
        // The tag holds the 1-based star number
        val index = (star.tag as? String)?.let { it.toInt() - 1 } ?: 0
        if (selectedIndex == index) return
        selectedIndex = index
        val data = starBeans.getOrNull(index) ?: return

        // Update selection state for all 5 emoji
        val allEmoji = arrayOf(b.iconFour, b.iconFive, b.iconSix, b.iconSeven, b.iconEight)
        // With index 2, icons 0 to 2 are selected and pulse, even if they were already selected,
        // and icons 3 and 4 are cleared.
        allEmoji.forEachIndexed { i, emoji ->
            val selected = i <= index
            emoji.setSelected(selected)
            if (selected) pulseStar(emoji)
        }

        // Stop loop animation when the last star is selected
        if (index == starSize - 1) {
            // Removing the listeners stops the loop from restarting, and hiding the ripple frame
            // ends the guide.
            loopAnimator?.removeAllListeners()
            b.frameLayout.setVisibility(View.GONE)
        }

        // Reports the 1-based level, from 1 to 5, together with its bean.
        callBackListener?.onStarSelected(index + 1, data)
    }

    /**
     * Entrance animation: the ripple fades in and slides across while each star icon
     * scales 1.5x -> 1x and fades in, staggered 250ms apart.
     * The stars then fade out and a rotate + fade loop starts.
     */
    private fun playAnimations() {
        val b = binding ?: return
        val px52 = DisplayUtil.dpToPxFloat(52f)
        // In LTR the ripple enters from 0 to 52dp. In RTL the ends swap, so it goes from 52dp to
        // 0.
        val firstCircleX = if (DensityUtils.isRtl()) px52 else 0f
        val nineCircleX = if (DensityUtils.isRtl()) 0f else px52
        val lastCircleX = DisplayUtil.dpToPx(192)

        // Phase 1: Fade the ripple in while it moves into place
        val showRipple = AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(b.frameLayout, View.TRANSLATION_X, firstCircleX, nineCircleX),
                    ObjectAnimator.ofFloat(b.frameLayout, View.TRANSLATION_Y, 0f, DisplayUtil.dpToPxFloat(24f)),
                    ObjectAnimator.ofFloat(b.frameLayout, View.ALPHA, 0f, 1f))
            duration = 150
        }

        // Phase 2: Ripple slides across the stars
        val moveRipple = AnimatorSet().apply {
            // startX equals nineCircleX in both directions, so the slide begins where phase 1 left
            // the frame. It ends at 244dp in LTR or -244dp in RTL.
            val startX = if (!DensityUtils.isRtl()) nineCircleX else 0f
            val endX = if (DensityUtils.isRtl()) -(lastCircleX + px52) else px52 + lastCircleX
            playTogether(
                    ObjectAnimator.ofFloat(b.frameLayout, View.TRANSLATION_X, startX, endX))
            duration = 850
        }

        // Phase 3: Each star scales in staggered (delay = previous star's delay + 250ms)
        val starIcons = arrayOf(b.iconNine, b.iconTen, b.iconEleven, b.iconTwelve, b.iconThirteen)
        val invisible = ArrayList<Animator>()

        // Build stagger animations imperatively
        var delaySoFar = 0
        val staggerAnimators = ArrayList<AnimatorSet>()

        for (star in starIcons) {
            val delay = delaySoFar
            delaySoFar += 250

            val starEnter = AnimatorSet().apply {
                // The start listener sits on the SCALE_X animator, so each icon turns selected as
                // soon as its own delayed entry begins.
                playTogether(
                        object : SimpleAnimatorListener() {
                            override fun onAnimationStart(animation: Animator) {
                                star.setSelected(true)
                            }
                        }.let { listener ->
                            ObjectAnimator.ofFloat(star, View.SCALE_X, 1.5f, 1f).also { it.addListener(listener) }
                        },
                        ObjectAnimator.ofFloat(star, View.SCALE_Y, 1.5f, 1f),
                        ObjectAnimator.ofFloat(star, View.ALPHA, 0f, 1f))
                // A set's duration overrides its children's, so all three animators run for 250ms.
                duration = 250
                startDelay = delay.toLong()
            }
            staggerAnimators.add(starEnter)

            val hideStar = ObjectAnimator.ofFloat(star, View.ALPHA, 1f, 0f).apply {
                duration = 240
            }
            invisible.add(hideStar)
        }

        // Rotate ripple
        val rotation = ObjectAnimator.ofFloat(b.frameLayout, View.ROTATION, 0f, -10f, 0f).apply {
            duration = 600
        }

        // Icon three/one pulse: scale up, fade in, then fade out
        val fadeIconThree = AnimatorSet().apply {
            // The second ALPHA animator waits out the 350ms scale-up, then fades the icon back to
            // 0. Icon one repeats this 150ms later with a lower peak alpha, 0.1 against 0.3.
            startDelay = 300
            playTogether(
                    ObjectAnimator.ofFloat(b.iconThree, View.SCALE_X, 1f, 1.5f).apply { duration = 350 },
                    ObjectAnimator.ofFloat(b.iconThree, View.SCALE_Y, 1f, 1.5f),
                    ObjectAnimator.ofFloat(b.iconThree, View.ALPHA, 0f, 0.3f),
                    ObjectAnimator.ofFloat(b.iconThree, View.ALPHA, 0.3f, 0f).apply { startDelay = 350; duration = 350 })
        }
        val fadeIconOne = AnimatorSet().apply {
            startDelay = 450
            playTogether(
                    ObjectAnimator.ofFloat(b.iconOne, View.SCALE_X, 1f, 1.5f).apply { duration = 350 },
                    ObjectAnimator.ofFloat(b.iconOne, View.SCALE_Y, 1f, 1.5f),
                    ObjectAnimator.ofFloat(b.iconOne, View.ALPHA, 0f, 0.1f),
                    ObjectAnimator.ofFloat(b.iconOne, View.ALPHA, 0.1f, 0f).apply { startDelay = 350; duration = 350 })
        }

        // Build loop animator
        val loop = AnimatorSet().apply {
            playTogether(rotation, fadeIconThree, fadeIconOne)
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Restarts this same set through the field, which makes it repeat. Removing
                    // its listeners breaks the cycle after the current pass.
                    loopAnimator?.start()
                }
            })
        }
        loopAnimator = loop

        // Ripple slide and star entrance run together
        val allEnterAnimators = AnimatorSet().apply {
            playTogether(moveRipple, *staggerAnimators.toTypedArray())
        }

        // Phase 4: Fade the stars out and reveal the bottom guide
        val hideStars = AnimatorSet().apply {
            playTogether(invisible)
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    // linearLayoutLeft appears as the fade starts, and linearLayoutRight is
                    // removed when it ends.
                    b.linearLayoutLeft.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animator) {
                    b.linearLayoutRight.setVisibility(View.GONE)
                }
            })
        }

        // Full sequence
        AnimatorSet().apply {
            // Each phase starts after the previous one ends: the 150ms ripple entry, the 1250ms
            // slide and stagger, the 240ms fade, then the repeating loop.
            playSequentially(showRipple, allEnterAnimators, hideStars, loop)
        }.start()
    }

    /** Scale pulse animation when a star is selected */
    private fun pulseStar(star: ImageView) {
        // The values 1, 1.3, 1 scale up and back within one 400ms run, so the icon ends at normal
        // size.
        val sx = ObjectAnimator.ofFloat(star, View.SCALE_X, 1f, 1.3f, 1f)
        val sy = ObjectAnimator.ofFloat(star, View.SCALE_Y, 1f, 1.3f, 1f)
        AnimatorSet().apply {
            playTogether(sx, sy)
            duration = 400
            start()
        }
    }

    fun cancelAnimations() {
        // Stops only the repetition: the pass in progress still runs to its end.
        loopAnimator?.removeAllListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate only after inflating this view from XML, so clicks and the
        // animation are set up only on that path.
        setupViews()
    }
}
