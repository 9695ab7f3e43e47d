/*
 * Exposes a loaded MoPubInterstitial's server extras as PlacementInfo; BidResultParser turns the
 * placement and request_type entries into the bid source and placement type.
 */
package cn.norvavio.business.ad

import cn.norvavio.business.bid.BidResultParser
import com.mopub.mobileads.MoPubInterstitial

class MoPubAdInfo(private val ad: MoPubInterstitial) : PlacementInfo {
    override val bidResult: AdSource?
    override val placementType: Int?

    init {
        val serverExtras = ad.serverExtras
        // Both fields stay null when serverExtras or its placement entry is missing.
        val result =
            serverExtras?.get("placement")?.let {
                BidResultParser.parse(it, serverExtras["request_type"])
            }
        this.bidResult = result?.first
        this.placementType = result?.second
    }

    override fun getPlacementId(): String? {
        return ad.serverExtras?.get("placement_id")
    }
}
