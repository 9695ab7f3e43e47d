/*
 * Shows one user testimonial: an avatar, name, job, comment text and a row of star icons. The
 * layout is inflated and bound in init. Assigning userCommentBean triggers bindBean through the
 * property setter. bindBean fills the text and image views and calls addStars to append the star
 * icons to llStars. Nothing is filled if the binding or the bean is null.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.ViewBillingUserCommentLayoutBinding
import cn.norvavio.pdf.pay.utils.UserCommentBean
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils

class BillingUserCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ViewBillingUserCommentLayoutBinding? = null

    /**
     * The setter stores the value and then binds it; assigning null stores null, but the views
     * keep whatever they showed before.
     */
    var userCommentBean: UserCommentBean? = null
        set(value) {
            field = value
            bindBean(value)
        }

    init {
        // Inflating with a null root returns the layout root, which is attached at full width
        // before binding.
        inflate(context, R.layout.view_billing_user_comment_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    /**
     * Appends five 16dp star images to llStars and stretches each drawable to fit with FIT_XY.
     */
    private fun addStars() {
        binding?.llStars?.let {
            val size = DensityUtils.dp2px(it.context, 16)
            val margin = DensityUtils.dp2px(it.context, 2)

            var currentNum = 1
            do { // add five stars
                val imageView = ImageView(it.context)
                        .apply {
                            setImageResource(R.drawable.icon_premium_account_star)
                            scaleType = ImageView.ScaleType.FIT_XY
                        }

                val marginLayoutParams = ViewGroup.MarginLayoutParams(size, size)
                        .apply {
                            // Only stars two to five get the 2dp start margin, so the row is 5×16
                            // + 4×2 = 88dp wide.
                            if (currentNum != 1) {
                                marginStart = margin
                            }
                        }

                it.addView(imageView, marginLayoutParams)

                currentNum++
            } while (currentNum <= 5)
        } ?: return
    }

    private fun bindBean(userCommentBean: UserCommentBean?) {
        // Both guards return before any view is touched, so a missing binding or a null bean skips
        // every update.
        binding ?: return
        userCommentBean ?: return

        binding!!.run {
            ivHead.setImageResource(userCommentBean.head)
            tvName.text = userCommentBean.name
            tvJob.text = userCommentBean.job
            tvComment.text = userCommentBean.comment
            addStars()
            ivHead.setImageDrawable(ResourceUtils.getDrawable(userCommentBean.head))
        }
    }

}
