/*
 * Holds the remote limits for sending users from closed ads to billing. Native and interstitial
 * ads both default to three times in total and once per day.
 */
package cn.norvavio.business.editor

import cn.norvavio.business.strategy.BaseAdConfig
import org.json.JSONObject

class BillingConfig : BaseAdConfig() {

    var totalNative = 3
        private set

    var dailyNative = 1
        private set

    var totalIns = 3
        private set

    var dailyIns = 1
        private set

    init {
        // The feature stays on unless the remote config turns it off.
        enabled = true
    }

    override fun parseConfig(jsonObject: JSONObject) {
        super.parseConfig(jsonObject)
        // Each optInt keeps the current value when its key is absent.
        totalNative = jsonObject.optInt("nativeClose2BMC", totalNative)
        dailyNative = jsonObject.optInt("nativeClose2BMCOD", dailyNative)
        totalIns = jsonObject.optInt("insClose2BMC", totalIns)
        dailyIns = jsonObject.optInt("insClose2BMCOD", dailyIns)
    }

}
