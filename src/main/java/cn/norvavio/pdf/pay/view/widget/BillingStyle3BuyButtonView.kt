/*
 * Builds the third-style purchase-option row from a data-bound layout, with a "save" badge drawn
 * on a shadowed white background. The layout is inflated and bound in init. The shadow is attached
 * once in onFinishInflate. After that, the static refresh pushes each SKU item into the binding
 * and calls updateStyle. updateStyle rewrites the badge text and switches the title's typeface,
 * style and size by the item's check flag.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.ViewBillingStyle3PayButtomLayoutBinding
import cn.norvavio.pdf.pay.model.SkuItem
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBackground
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.util.DensityUtils
import cn.norvavio.pdf.share.util.ResourceUtils

class BillingStyle3BuyButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var binding: ViewBillingStyle3PayButtomLayoutBinding? = null
    private var item: SkuItem? = null

    init {
        FrameLayout.inflate(context, R.layout.view_billing_style_3_pay_buttom_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            this.binding = DataBindingUtil.bind(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when this view is inflated from XML, so an instance created in
        // code gets no shadow background.
        setupShadow()
    }

    private fun setupShadow() {
        // Sizes are converted from dp so the shadow scales with screen density, and the 5dp corner
        // is passed for both corner radii.
        val corner = DensityUtils.dp2pxFloat(context, 5f)
        val paddingBottom = DensityUtils.dp2pxFloat(context, 1f)
        val shadowRadius = DensityUtils.dp2px(context, 2)
        val shadowDy = DensityUtils.dp2px(context, 1)
        val shadowBuilder = ShadowBuilder()
                .setShadowColor(ResourceUtils.getColor(R.color.pdf_pay_member_style_3_save_shadow_color))
                .setShadowPadding(RectF(0f, -shadowDy.toFloat(), 0f, paddingBottom))
                .setShadowRadius(shadowRadius)
                .setShadowDy(shadowDy)
                .setShadowSide(0x1111)
        val background = ShadowBackground(shadowBuilder, Color.WHITE, corner, corner)
        binding?.run {
            // llSave is a nullable binding field, so the badge background is applied only when the
            // view exists in the inflated layout.
            llSave?.let {
                ViewCompat.setBackground(it, background)
                it.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
        }
    }

    private fun updateStyle(item: SkuItem?) {
        if (item == null) {
            return
        }

        // A checked title uses the bold default face, and an unchecked one uses the
        // sans-serif-medium family at normal weight.
        val typeface =
                if (item.check) {
                    Typeface.DEFAULT_BOLD
                } else {
                    Typeface.create("sans-serif-medium", Typeface.NORMAL)
                }

        // This style is passed with the typeface to setTypeface, so a checked title ends up bold
        // italic and an unchecked one plain.
        val style = if (item.check) {
            Typeface.BOLD_ITALIC
        } else {
            Typeface.NORMAL
        }

        binding?.run {
            // For example, a discountSave of 30 makes the badge read "SAVE:30%".
            val savePrice = item.discountSave.toString() + "%"
            tvSave.text = "SAVE:$savePrice"
            tvTitle.setTypeface(typeface, style)
            // TextView.setTextSize(float) takes sp units, so a checked title is 18sp and the
            // others are 16sp.
            tvTitle.textSize = if (item.check) {
                18f
            } else {
                16f
            }
        } ?: return
    }

    companion object {
        @JvmStatic
        fun refresh(view: BillingStyle3BuyButtonView?, item: SkuItem?) {
            // This follows the same order as the other button view: bind first, store the item,
            // then restyle, and a null view does nothing.
            view?.run {
                binding?.setItem(item)
                this.item = item
                updateStyle(item)
            }
        }
    }
}
