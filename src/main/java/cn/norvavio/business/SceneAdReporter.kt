/*
 * Builds Bundles for the scene_ad analytics event and logs them through Analytics. Each report
 * writes scene_name, place_id, action and can_show, then adds ad details through configAdInfo.
 * Bidding and action reports set can_show to true and accept extra props, while a result report
 * sets it to false with a reason.
 */
package cn.norvavio.business

import android.os.Bundle
import cn.norvavio.base.util.putMapValues
import cn.norvavio.business.ad.PlacementInfo
import cn.norvavio.business.core.AdTypeMapper
import cn.norvavio.pdf.share.manager.Analytics

object SceneAdReporter {

    /**
     * 将广告来源、广告类型和广告位id写入Bundle
     */
    private fun Bundle.configAdInfo(placementInfo: PlacementInfo?) {
        // A null placementInfo or missing parts give null here, and each null or empty value is
        // left out of the Bundle rather than written as empty.
        val adSourceName: String? = placementInfo?.bidResult?.adSourceName
        val placementId: String? = placementInfo?.getPlacementId()
        val adType: String? = placementInfo?.placementType?.toInt()?.let(AdTypeMapper::getAdTypeName)
        if (!adSourceName.isNullOrEmpty()) {
            putString("ad_source", adSourceName)
        }
        if (!adType.isNullOrEmpty()) {
            putString("ad_type", adType)
        }
        if (!placementId.isNullOrEmpty()) {
            putString("unit_id", placementId)
        }
    }

    fun reportBidding(sceneName: String, placeId: String, placementInfo: PlacementInfo?, props: Map<String, Any>?) {
        val bundle = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)

            putString("action", "bidding")
            putString("can_show", "true")

            configAdInfo(placementInfo)
            if (!props.isNullOrEmpty()) {
                // Props are copied after the fixed keys, so a prop named scene_name or action
                // overwrites them.
                putMapValues(props)
            }
        }
        Analytics.logEvent("scene_ad", bundle)
    }

    fun reportAdResult(sceneName: String, placeId: String, action: String, reason: String, placementInfo: PlacementInfo? = null) {
        Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)

            putString("action", action)
            // A result report takes no props; its bundle carries only the fixed keys, the reason
            // and ad details.
            putString("can_show", "false")
            putString("reason", reason)

            configAdInfo(placementInfo)
            Analytics.logEvent("scene_ad", this)
        }
    }

    fun reportAdAction(sceneName: String, placeId: String, action: String, placementInfo: PlacementInfo? = null, props: Map<String, Any>? = null) {
        Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)

            putString("action", action)
            putString("can_show", "true")

            configAdInfo(placementInfo)
            if (!props.isNullOrEmpty()) {
                putMapValues(props!!)
            }
            Analytics.logEvent("scene_ad", this)
        }
    }

}
