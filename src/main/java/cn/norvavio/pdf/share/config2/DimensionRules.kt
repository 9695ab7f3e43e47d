/*
 * Picks, from a config object's "group" array, the variant whose conditions fit the current user,
 * and lays that variant's fields over a copy of the config. resolveGroup walks the groups, and
 * matchesGroup checks each listed dimension against the value from the DimensionProvider.
 * Multi-valued dimensions are split into include and "~" exclude lists by splitDimensionValues and
 * checked by matchesDimensions. With no group array, or no matching group, the input object is
 * returned unchanged.
 */
package cn.norvavio.pdf.share.config2

import cn.norvavio.pdf.share.attribution.AttributionManager
import org.json.JSONObject

/**
 * dimensions names the keys checked in every group, and a group has to satisfy all of them to be
 * picked.
 */
class DimensionRules(
    private val dimensions: List<String>,
    private val dimensionProvider: DimensionProvider,
) {

    companion object

    /**
     * Shallow copy: each value is put as it is, so nested JSONObject and JSONArray values stay
     * shared with the source object.
     */
    private fun JSONObject.copy(): JSONObject {
        val newObj = JSONObject()
        val keys = keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val `val` = opt(key)
            newObj.put(key, `val`)
        }
        return newObj
    }

    /**
     * 判断group是否与列出的维度兼容
     * group的每个字段：
     *  1. 该字段的值是String -> 维度名称，判断两个维度的值是否相等
     *  2. 该字段的值不是String -> 版本号，本函数对版本号不感兴趣
     */
    private fun JSONObject.matchesGroup(dimensions: List<String>): Boolean {
        // A dimension the group leaves out, or gives a non-String value, counts as matched. So a
        // group {"network":"google"} checked against [network, utm_source] matches whenever the
        // provider's network is google, whatever utm_source is.
        val matchedDimensions = ArrayList<String>()
        for (dim in dimensions) {
            val dimVal = dimensionProvider.getDimensionValue(dim)
            val groupVal = opt(dim)
            var isTarget = true
            if (groupVal is String) {
                // A String condition never matches a null or blank user value, even a "~" exclude
                // list.
                isTarget = if (dimVal.isNullOrBlank()) {
                    false
                } else if (dimensionProvider.isMultiValued(dim)) {
                    splitDimensionValues(groupVal).matchesDimensions(dimVal)
                } else {
                    groupVal.equals(dimVal)
                }
            }
            if (isTarget) {
                matchedDimensions.add(dim)
            }
        }
        // The sizes are equal only when every listed dimension matched.
        return matchedDimensions.size == dimensions.size
    }

    /**
     * Example: for ["a","~b"], "a" is true by include. "c" is true because exclude is non-empty
     * and lacks it. "b" is false. A list of only includes rejects any value not listed.
     */
    private fun List<String>.matchesDimensions(dim: String?): Boolean {
        val include = mutableListOf<String>()
        val exclude = mutableListOf<String>()
        for (s in this) {
            if (s.startsWith("~")) exclude.add(s.substring(1))
            else include.add(s)
        }

        // 满足：exclude 存在 且 exclude 中不包含给定的值
        // 或：include 存在 且 include 中包含给定的值
        return (include.isNotEmpty() && include.contains(dim)) || (exclude.isNotEmpty() && !exclude.contains(
            dim
        ))
    }

    /**
     * Puts each non-null field of other, or only the named fields when a list is given, into this
     * object. Values already present are overwritten, so the group's keys replace the base
     * config's.
     */
    private fun JSONObject.mergeMissingFields(other: JSONObject, fields: List<String>? = null) {
        val keys = fields?.iterator() ?: other.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val `val` = other.opt(key)
            if (`val` != null) {
                put(key, `val`)
            }
        }
    }

    /**
     * Example: " a , ~b," is trimmed to "a , ~b,", split on commas with their spaces into
     * ["a","~b",""], and the trailing empty entry is dropped to give ["a","~b"].
     */
    private fun splitDimensionValues(value: String, regex: String = "\\s*,\\s*"): List<String> {
        val trimmed = value.trim { it <= ' ' }
        return trimmed.split(regex.toRegex()).dropLastWhile { it.isEmpty() }
    }

    /**
     * Groups are tried from last to first and the first match wins, so a later entry takes
     * precedence over an earlier one. The returned copy still contains the "group" array.
     * getJSONObject throws when an entry is not an object.
     */
    fun resolveGroup(jsonObject: JSONObject): JSONObject {
        val groups = jsonObject.optJSONArray("group") ?: return jsonObject
        for (index in groups.length() - 1 downTo 0) {
            val newObj = jsonObject.copy()
            val jSubObj = groups.getJSONObject(index)
            if (jSubObj.matchesGroup(dimensions)) {
                newObj.mergeMissingFields(jSubObj)
                return newObj
            }
        }
        return jsonObject
    }

    /**
     *  维度-用户属性字段对应关系
     */
    interface DimensionProvider {
        fun getDimensionValue(dimension: String): String?

        fun isMultiValued(dimension: String): Boolean
    }

    /**
     * Returns AttributionManager's values for the four known dimensions only while
     * isHigherPriority is true. Otherwise, and for any other name, it returns null, which makes a
     * String group condition fail. isMultiValued is left to subclasses.
     */
    abstract class DimensionProviderBase : DimensionProvider {
        override fun getDimensionValue(dimension: String): String? {
            return when (dimension) {
                "campaign_type" -> if (AttributionManager.isHigherPriority) AttributionManager.campaignType else null
                "adgroup" -> if (AttributionManager.isHigherPriority) AttributionManager.adGroup else null
                "utm_source" -> if (AttributionManager.isHigherPriority) AttributionManager.utmSource else null
                "network" -> if (AttributionManager.isHigherPriority) AttributionManager.network else null
                else -> null
            }
        }
    }

}
