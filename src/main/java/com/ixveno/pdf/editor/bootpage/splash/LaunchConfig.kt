/*
 * Holds the launch settings read from the "first_launch" cloud JSON, and supplies the dimension
 * rules JsonConfigParser uses to select values. launchStyle is never read from JSON; the caller
 * sets it, and it becomes the "launch_style" dimension.
 */
package com.ixveno.pdf.editor.bootpage.splash

import cn.norvavio.pdf.share.config2.DimensionRules
import cn.norvavio.pdf.share.config2.JsonConfigParser

import org.json.JSONObject

class LaunchConfig : JsonConfigParser() {
    var launchTag = "local_default"
    var billingShow = true
    var enterPage = "main_page"
    var launchStyle = "icon"

    /**
     * Each optX call falls back to the current value, so missing keys keep the defaults above.
     */
    override fun parseBySelf(jsonObject: JSONObject) {
        launchTag = jsonObject.optString("launchTag", launchTag)
        billingShow = jsonObject.optBoolean("billingShow", billingShow)
        enterPage = jsonObject.optString("enterPage", enterPage)
    }

    override fun getConfigRules(): DimensionRules {
        return DimensionRules(
            listOf(
                "network",
                "utm_source",
                "campaign_type",
                "adgroup",
                "launch_style"
            ),
            object : DimensionRules.DimensionProviderBase() {
                override fun getDimensionValue(role: String): String? {
                    // Only "launch_style" comes from this object; the other roles use the base
                    // provider, and every role is treated as multi-valued.
                    return if (role == "launch_style") launchStyle else super.getDimensionValue(role)
                }

                override fun isMultiValued(roleName: String): Boolean {
                    return true
                }
            }
        )
    }
}
