/*
 * Holds vip_page_info_id from a billing-type push's info JSON. NotifyHelper reports it as
 * notify_id in the analytics event.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser

import org.json.JSONObject

class VipPageNotifyData : JsonConfigParser() {
    var vipPageInfoId: String = ""

    override fun getConfigRules(): DimensionRules {
        return DimensionRules(mutableListOf(), VipRuleCallback())
    }

    override fun parseBySelf(obj: JSONObject) {
        // A missing key resets the value to empty instead of keeping the current one.
        vipPageInfoId = obj.optString("vip_page_info_id", "")
    }

    class VipRuleCallback : DimensionRules.DimensionProvider {
        /**
         * Gives the same answer for every dimension name: multi-valued, with a null value.
         */
        override fun isMultiValued(dimension: String): Boolean {
            return true
        }

        override fun getDimensionValue(dimension: String): String? {
            return null
        }
    }
}
