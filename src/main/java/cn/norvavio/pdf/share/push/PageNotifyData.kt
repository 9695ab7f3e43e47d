/*
 * Holds page_name and showGuide from a page-type push's info JSON. NotifyHelper reads pageName
 * into the analytics event. The rules list no dimensions.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser

import org.json.JSONObject

class PageNotifyData : JsonConfigParser() {
    var pageName: String = ""
    var showGuide: Boolean = true

    override fun getConfigRules(): DimensionRules {
        return DimensionRules(mutableListOf(), PageRuleCallback())
    }

    override fun parseBySelf(obj: JSONObject) {
        pageName = obj.optString("page_name", pageName)
        // The key is camelCase, unlike page_name; when it is missing, showGuide stays true.
        showGuide = obj.optBoolean("showGuide", showGuide)
    }

    class PageRuleCallback : DimensionRules.DimensionProvider {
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
