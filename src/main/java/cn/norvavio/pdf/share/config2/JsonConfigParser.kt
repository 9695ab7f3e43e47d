/*
 * Parses JSON text, resolves its group variant through getConfigRules, and passes the result to
 * parseBySelf, returning whether that succeeded. The unresolved object is used only when
 * resolution throws.
 */
package cn.norvavio.pdf.share.config2

import cn.norvavio.pdf.share.json.entity.ConfigSource
import org.json.JSONObject

abstract class JsonConfigParser : ConfigSource {


    fun parse(json: String): Boolean {
        val jObj = kotlin.runCatching {
            JSONObject(json)
        }.getOrNull() ?: return false
        kotlin.runCatching {
            getConfigRules().resolveGroup(jObj)
        }.getOrNull()?.apply {
            return kotlin.runCatching { parseBySelf(this); true }.getOrDefault(false)
        }
        return kotlin.runCatching { parseBySelf(jObj); true }.getOrDefault(false)
    }

    protected abstract fun getConfigRules(): DimensionRules

    protected abstract fun parseBySelf(config: JSONObject)

}
