package cn.norvavio.business.strategy

import org.json.JSONObject

/**
 * A remote ad config with a switch ("enabled", off unless set).
 */
open class BaseAdConfig {

    var enabled = false

    open fun parseConfig(jsonObject: JSONObject) {
        enabled = jsonObject.optBoolean("enabled", enabled)
    }
}
