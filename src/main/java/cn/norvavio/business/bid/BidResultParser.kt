package cn.norvavio.business.bid

import cn.norvavio.business.ad.AdSource
import org.json.JSONObject

/**
 * 竞价结果解析: the request configs of a placement's flow and bidding loaders, and the source and
 * request type a loaded ad's bid names.
 */
object BidResultParser {

    /**
     * (flow config, bidding config) for placeId: each a JSON object with the placement id, the
     * request type (1 interstitial, 2 native, 3 native banner) and the loader's kind, completed by
     * params' "flow" and "bidding" objects when the strategy names them. Null without a placement
     * or when params turn the placement off ("enabled": false).
     */
    @JvmStatic
    fun parsePriority(placeId: String?, requestType: Int, params: JSONObject?, extras: Map<String, Any>?): Pair<String, String>? {
        if (placeId.isNullOrEmpty()) {
            return null
        }
        if (params != null && !params.optBoolean("enabled", true)) {
            return null
        }
        fun config(kind: String): String {
            val json = JSONObject()
                .put("placement_id", placeId)
                .put("type", requestType.toString())
                .put("dsp", kind)
            params?.optJSONObject(kind)?.let { custom ->
                custom.keys().forEach { json.put(it, custom.get(it)) }
            }
            extras?.forEach { (k, v) -> json.put(k, v) }
            return json.toString()
        }
        return config("flow") to config("bidding")
    }

    /**
     * The ad source named by placement and the request type as a number.
     */
    @JvmStatic
    fun parse(placement: String?, requestType: String?): Pair<AdSource?, Int?>? {
        if (placement.isNullOrEmpty()) {
            return null
        }
        return AdSource.of(placement) to requestType?.toIntOrNull()
    }
}
