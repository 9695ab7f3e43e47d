/*
 * Maps the shop-window response into PaySku objects for the group that a style config names, and
 * reports one price-comparison event per item. Both methods pick the first data entry whose
 * windowPageName equals the config's groupName. Both use supportTrial to choose between
 * trialPriceInfo and originPriceInfo, so a given config yields the same windowIds in each.
 * buildSkuInfos works on a response passed in. reportPrices reads ShopWindowCache itself and
 * matches its items to SkuDetail entries by windowId.
 */
package cn.norvavio.pdf.pay.filter

import cn.norvavio.pdf.pay.model.SkuDetail
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.pay.google.billing.info.PaySku
import cn.norvavio.pdf.pay.shopwindow.ShopWindowCache
import cn.norvavio.pdf.pay.shopwindow.ShopWindowResponse
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.view.editor.subscription.SubscribeTracker

object PriceMapper {
    @JvmStatic
    fun buildSkuInfos(data: ShopWindowResponse?, styleInfo: StyleConfig?): List<PaySku>? {
        // A null or invalid response gives null, and so does a missing group; an empty list comes
        // back only when the matched entry has no items.
        data ?: return null

        if (!data.isValid) {
            return null
        }

        // A null styleInfo falls back to Billing.getCurrentStyle(), so callers may pass null.
        val style = if (styleInfo == null) {
            Billing.getCurrentStyle()
        } else {
            styleInfo
        }

        // If several entries share the groupName, only the first is used.
        val shopData = data.data.dataList.firstOrNull {
            it.windowPageName == style.groupName
        } ?: return null
        val skuList = shopData.shopItemsList
        // Sized to the item count; each item adds one PaySku, in the same order.
        val list = ArrayList<PaySku>(skuList.size)
        skuList.forEach {
            val (kpaySku, skuName, windowId) = if (style.supportTrial) {
                it.trialPriceInfo.run {
                    Triple(skuId, skuName, id)
                }
            } else {
                it.originPriceInfo.run {
                    Triple(skuId, skuName, id)
                }
            }
            PaySku().let { sku ->
                sku.skuId = skuName

                sku.thirdSkuId = kpaySku
                sku.windowId = windowId

                list.add(sku)
            }
        }

        return list
    }

    @JvmStatic
    fun reportPrices(productInfos: List<SkuDetail>, infoItem: StyleConfig) {
        // An absent or invalid cache returns without reporting any event.
        val shopWindowData = ShopWindowCache.getValidVipData()
        shopWindowData ?: return
        if (!shopWindowData.isValid) {
            return
        }

        val list = shopWindowData.data.dataList.firstOrNull {
            it.windowPageName == infoItem.groupName
        }?.shopItemsList

        // A missing group and an empty item list both produce a single "price null" event.
        if (list.isNullOrEmpty()) {
            SubscribeTracker
                .builder()
                .event("show_price")
                .category("result")
                .styleConfig(infoItem)
                .detail("price null")
                .report()
            return
        }

        for (item in list) {
            val (windowId, priceDisplay, currency) = if (infoItem.supportTrial) {
                with(item.trialPriceInfo) {
                    Triple(id, priceDisplay, currency)
                }
            } else {
                with(item.originPriceInfo) {
                    Triple(id, priceDisplay, currency)
                }
            }

            // When no SkuDetail has this windowId, gpPrice is null and the string gets "null"
            // twice, for example "kpay:P-C,gp:null-null".
            val gpPrice = productInfos.find {
                it.windowId == windowId
            }
            SubscribeTracker
                .builder()
                .event("show_price")
                .category("result")
                .styleConfig(infoItem)
                .detail(
                    "kpay:" +
                            priceDisplay +
                            '-' + currency +
                            ",gp:" +
                            gpPrice?.price +
                            '-' +
                            gpPrice?.priceCurrencyCode
                )
                .report()
        }
    }
}
