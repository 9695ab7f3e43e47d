package cn.norvavio.business.strategy

import org.json.JSONObject

/**
 * 广告策略 of a scene: switch, wait after install, daily cap, interval between shows (ms; 0 or
 * less turns a limit off) and the placement that replaces the scene's, with its request params.
 * Missing keys keep the defaults: on, no limits.
 */
open class AdStrategy {

    private var enabled = true

    private var installInterval = 0L

    private var maxCount = 0

    private var interval = 0L

    private var priorityPlaceId = ""

    private var priorityParams: JSONObject? = null

    open fun parse(jsonObject: JSONObject) {
        enabled = jsonObject.optBoolean("enabled", enabled)
        installInterval = jsonObject.optLong("installInterval", installInterval)
        maxCount = jsonObject.optInt("maxCount", maxCount)
        interval = jsonObject.optLong("interval", interval)
        priorityPlaceId = jsonObject.optString("priorityPlaceId", priorityPlaceId)
        priorityParams = jsonObject.optJSONObject("priorityParams") ?: priorityParams
    }

    fun isEnabled(): Boolean = enabled

    fun getInstallInterval(): Long = installInterval

    fun getMaxCount(): Int = maxCount

    fun getInterval(): Long = interval

    fun getPriorityPlaceId(): String = priorityPlaceId

    fun getPriorityParams(): JSONObject? = priorityParams
}
