/*
 * Remote settings that Gson maps from vip_switch, GDPR_switch and vip_page_info; a key that is
 * missing keeps its default.
 */
package cn.norvavio.pdf.share.config

import cn.norvavio.pdf.share.json.entity.ConfigSource
import com.google.gson.annotations.SerializedName

class RemoteConfig : ConfigSource {
    @SerializedName("vip_switch")
    @get:JvmName("isVipSwitch")
    var vipSwitch: Boolean = true

    /** GDPR_switch */
    @SerializedName("GDPR_switch")
    @get:JvmName("isGdprSwitch")
    var gdprSwitch: Boolean = true

    @SerializedName("vip_page_info")
    var vipPageInfo: String = ""
}
