package cn.norvavio.business.ad

import cn.norvavio.business.bid.BidResultParser
import com.mopub.nativeads.NativeAd

/**
 * Bid details of a native ad, read from its server extras like MoPubAdInfo.
 */
class NativeAdDelegate(private val ad: NativeAd) : PlacementInfo {

    override val bidResult: AdSource?

    override val placementType: Int?

    init {
        val serverExtras = ad.serverExtras
        val result = serverExtras?.get("placement")?.let {
            BidResultParser.parse(it, serverExtras["request_type"])
        }
        this.bidResult = result?.first
        this.placementType = result?.second
    }

    override fun getPlacementId(): String? {
        return ad.serverExtras?.get("placement_id")
    }
}
