/*
 * Holds paywall style settings parsed from JSON, and each field keeps its current value when its
 * key is absent. getConfigRules matches configs on six dimensions. "func" and "id" come from
 * condition, and the rest come from DimensionProviderBase. PriceMapper uses groupName to choose
 * the shop-window group and supportTrial to choose trial or origin pricing.
 */
package cn.norvavio.pdf.pay.model

import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser
import org.json.JSONObject

class StyleConfig : JsonConfigParser() {
    // 基础style
    var style: String = "s3"

    // 付费商品style
    var billingStyle: String = "s3"

    var condition: StyleCondition? = null

    /**
     * Taken from Billing when the instance is constructed.
     */
    var bannerConfigKey: String = Billing.bannerConfigKey

    // 样式标识
    var styleTag: String = "default"

    // 年度
    var btn1SkuType: String = "annual"

    // 月度
    var btn2SkuType: String = "monthly"

    var btn2ShowFree: Boolean = true

    var persuadePage: Boolean = true

    var groupName: String = "sku_group1"

    var supportTrial: Boolean = true

    override fun parseBySelf(obj: JSONObject) {
        // Each opt call falls back to the current value, so parsing layers JSON over the defaults,
        // or over values set earlier.
        style = obj.optString("style", style)
        billingStyle = obj.optString("billingStyle", billingStyle)
        bannerConfigKey = obj.optString("bannerConfigKey", bannerConfigKey)
        styleTag = obj.optString("styleTag", styleTag)
        btn1SkuType = obj.optString("btn1SkuType", btn1SkuType)
        btn2SkuType = obj.optString("btn2SkuType", btn2SkuType)
        btn2ShowFree = obj.optBoolean("btn2ShowFree", btn2ShowFree)
        persuadePage = obj.optBoolean("persuadePage", persuadePage)
        groupName = obj.optString("groupName", groupName)
        // The JSON key is "kpay_support_trial", not the property name.
        supportTrial = obj.optBoolean("kpay_support_trial", supportTrial)
    }

    override fun getConfigRules(): DimensionRules {
        return DimensionRules(
            listOf("network", "utm_source", "campaign_type", "adgroup", "func", "id"),
            object : DimensionRules.DimensionProviderBase() {
                override fun getDimensionValue(dimension: String): String? {
                    // With no condition set, both "func" and "id" resolve to null.
                    if (dimension == "func") {
                        return condition?.func
                    } else if (dimension == "id") {
                        return condition?.id
                    }
                    return super.getDimensionValue(dimension)
                }

                // Returns true for every dimension.
                override fun isMultiValued(dimension: String): Boolean {
                    return true
                }
            }
        )
    }
}
