package cn.norvavio.pdf.share.config

import cn.norvavio.pdf.share.data.config.ConfigSource
import d.d.f.z.c_2

class RemoteConfig : ConfigSource {
    @c_2("vip_switch")
    @get:JvmName("isVipSwitch")
    var vipSwitch: Boolean = true

    /** GDPR_switch */
    @c_2("GDPR_switch")
    @get:JvmName("isGdprSwitch")
    var gdprSwitch: Boolean = true

    @c_2("vip_page_info")
    var vipPageInfo: String = ""
}
