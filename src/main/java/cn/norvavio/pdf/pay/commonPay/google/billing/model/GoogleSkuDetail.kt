package cn.norvavio.pdf.pay.commonPay.google.billing.model

import com.android.billingclient.api.SkuDetails
import java.io.Serializable

/**
 * Store details of one product, kept as the store's JSON so that it can travel in a Serializable
 * product; the parsed details are rebuilt on first use.
 */
class GoogleSkuDetail(val originalJson: String) : Serializable {

    @Transient
    private var details: SkuDetails? = null

    val skuDetails: SkuDetails
        get() = details ?: SkuDetails(originalJson).also { details = it }

    val priceCurrencyCode: String
        get() = skuDetails.priceCurrencyCode

    /**
     * Current price in micros: 4.99 is 4990000.
     */
    val priceMicros: Long
        get() = skuDetails.priceAmountMicros

    /**
     * Product type code used across pay: 2 for a subscription, 1 for an in-app product.
     */
    val orderType: Int
        get() = if ("subs" == skuDetails.type) 2 else 1

    companion object {
        fun fromSkuDetails(skuDetails: SkuDetails): GoogleSkuDetail {
            return GoogleSkuDetail(skuDetails.originalJson).also { it.details = skuDetails }
        }
    }
}
