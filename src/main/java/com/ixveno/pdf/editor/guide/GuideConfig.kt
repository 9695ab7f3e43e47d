/*
 * Guide settings mapped by Gson from cloud config: funcOrder is a comma-separated list of guide
 * keys that starts as DEFAULT_ORDER, and the three color fields hold color strings that stay null
 * when not set.
 */
package com.ixveno.pdf.editor.guide

import cn.norvavio.pdf.share.json.entity.ConfigSource
import com.google.gson.annotations.SerializedName

class GuideConfig : ConfigSource {
    companion object {
        const val DEFAULT_ORDER = "edit_210110,convert_210110,fill_210110"
    }

    @SerializedName("funcOrder")
    var funcOrder: String? = DEFAULT_ORDER;
    @SerializedName("btnColor")
    var btnColor: String? = null;
    @SerializedName("btnColorStarColor")
    var btnColorStarColor: String? = null;
    @SerializedName("btnColorEndColor")
    var btnColorEndColor: String? = null;

}
