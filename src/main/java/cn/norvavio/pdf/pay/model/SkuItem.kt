/*
 * Holds the display state of one purchasable option. The SKU type and discount flag are fixed at
 * construction, while the check state, payment info, texts and per-day price amount are mutable.
 */
package cn.norvavio.pdf.pay.model

import android.text.SpannableStringBuilder
import cn.norvavio.pdf.pay.google.billing.info.PayItem
import cn.norvavio.pdf.share.json.entity.ConfigSource

class SkuItem(
    val skuType: String,
    val isDiscount: Boolean,
    var check: Boolean = false
) : ConfigSource {
    var payInfo: PayItem? = null
    var title: String? = null
    var discountSave: String? = null
    var description: SpannableStringBuilder? = null
    var bottomTip: String? = null
    var freePeriodTip: String? = null
    var showDiscount: Boolean = false
    var showFree: Boolean = false
    var priceAmountMicrosByDay: Long = 0
}
