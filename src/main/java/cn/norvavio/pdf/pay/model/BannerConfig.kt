/*
 * Reads the "banner_config" JSON and returns the url field of the entry matched for the requested
 * id, parsed as a list of strings. The text comes from CloudConfig when the build flag disables
 * remote config or RemoteConfig reports itself disabled, and from RemoteConfig otherwise. parse
 * runs with the rules from getConfigRules, which expose "id" as the only dimension.
 * getDefaultBanner returns bundled drawables instead.
 */
package cn.norvavio.pdf.pay.model

import app.config.RemoteConfig
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser
import cn.norvavio.pdf.share.util.JsonUtils
import org.json.JSONObject

class BannerConfig : JsonConfigParser() {
    var id: String? = null
    /**
     * Holds JSON array text; stays "" when nothing is parsed.
     */
    var url: String = ""

    override fun parseBySelf(obj: JSONObject) {
        url = obj.optString("url")
    }

    override fun getConfigRules(): DimensionRules {
        return DimensionRules(
            listOf("id"),
            object : DimensionRules.DimensionProvider {
                // Only "id" resolves, to the id set before parse; every other dimension yields
                // null.
                override fun getDimensionValue(dimension: String): String? {
                    return when (dimension) {
                        "id" -> {
                            id
                        }
                        else -> null
                    }
                }

                // Returns true for every dimension.
                override fun isMultiValued(dimension: String): Boolean {
                    return true
                }
            }
        )
    }

    companion object {
        @JvmStatic
        fun getBanner(id: String?): List<String>? {
            val configStr =
                if (BaseBuildConfig.DISABLE_REMOTE_CONFIG || !RemoteConfig.isEnabled()) {
                    CloudConfig.getConfig().getString("banner_config", "")
                } else {
                    RemoteConfig.getString("banner_config", "")
                }

            val constructConfig = BannerConfig()
            constructConfig.id = id
            // Empty config text skips parse, so url keeps its current value.
            if (!configStr.isNullOrEmpty()) {
                constructConfig.parse(configStr)
            }
            // A throw from parseList, a non-list result or an empty list all become null, so null
            // means no usable banner list.
            return try {
                (JsonUtils.parseList(constructConfig.url, List::class.java, String::class.java) as? List<String>)
                    ?.takeIf { it.isNotEmpty() }
            } catch (t: Throwable) {
                null
            }
        }

        @JvmStatic
        fun getDefaultBanner(id: String?): List<Int> {
            return arrayListOf(
                R.drawable.premium_banner_efficient,
                R.drawable.premium_banner_convenient,
                R.drawable.premium_banner_intelligent
            )
        }
    }
}
