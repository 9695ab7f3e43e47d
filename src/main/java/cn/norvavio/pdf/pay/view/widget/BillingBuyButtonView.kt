/*
 * Builds a purchase-option row from a data-bound layout and restyles it for each SKU item pushed
 * in. Inflation and binding happen once in init. The static refresh is the only place an item
 * enters: it hands the item to the binding, stores it, and then calls updateStyle. updateStyle
 * bolds the title and re-anchors the description against the discount view or the root. Every
 * styling step goes through the nullable binding, so nothing is styled if binding failed.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.ViewBillingPayButtomLayoutBinding
import cn.norvavio.pdf.pay.model.SkuItem
import cn.norvavio.pdf.share.util.ResourceUtils

class BillingBuyButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null when the inflated layout could not be bound, and every use goes through a safe call.
     */
    private var binding: ViewBillingPayButtomLayoutBinding? = null
    private var item: SkuItem? = null

    /**
     * Read once at construction: describeEndMargin is used when the description ends at the root,
     * and discountEndMargin when it ends before the discount view.
     */
    private val describeEndMargin = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_price_item_describe_end)
    private val discountEndMargin = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_price_item_describe_discount_end)

    init {
        // Inflating with a null root returns the layout's own root view, which is then attached
        // explicitly as full width and wrap-content height before binding.
        FrameLayout.inflate(context, R.layout.view_billing_pay_buttom_layout, null)?.let {
            addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            this.binding = DataBindingUtil.bind(it)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {

    }

    /**
     * A null item leaves the current style untouched.
     */
    private fun updateStyle(item: SkuItem?) {
        if (item == null) {
            return
        }

        val typeface =
                if (item.check) {
                    Typeface.DEFAULT_BOLD
                } else {
                    Typeface.DEFAULT
                }


        binding?.run {
            tvTitle.typeface = typeface
            // Room for the discount is kept only for the checked item, so showDiscount true with
            // check false still takes the root-aligned branch.
            val isShowDiscount = item.showDiscount && item.check

            // Leave room for the discount view when it is shown, otherwise align to the root
            val params = llDescribe.layoutParams as? ConstraintLayout.LayoutParams
            llDescribe.layoutParams = if (isShowDiscount) {
                params?.apply {
                    marginEnd = discountEndMargin
                    endToStart = R.id.ll_discount
                }
            } else {
                params?.apply {
                    marginEnd = describeEndMargin
                    endToStart = R.id.cl_root
                }
            }
        } ?: return
    }

    companion object {
        @JvmStatic
        fun refresh(view: BillingBuyButtonView?, item: SkuItem?) {
            view?.run {
                // The binding gets the item first, so the layout's bound values and the manual
                // styling below reflect the same item.
                binding?.setItem(item)

                this.item = item
                updateStyle(item)
            }
        }
    }
}
