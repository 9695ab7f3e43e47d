/*
 * Holds the file_url and file_type values from a file-type push's info JSON, read in parseBySelf.
 */
package cn.norvavio.pdf.share.push

import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser

import org.json.JSONObject

class FileNotifyData : JsonConfigParser() {
    var fileUrl: String = ""
    var fileType: String = ""

    override fun getConfigRules(): DimensionRules {
        // The rules list no dimensions.
        return DimensionRules(mutableListOf(), FileRuleCallback())
    }

    override fun parseBySelf(obj: JSONObject) {
        // Missing keys keep the current values, which start as empty strings.
        fileUrl = obj.optString("file_url", fileUrl)
        fileType = obj.optString("file_type", fileType)
    }

    class FileRuleCallback : DimensionRules.DimensionProvider {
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
