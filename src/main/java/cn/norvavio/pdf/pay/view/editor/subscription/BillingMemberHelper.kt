/*
 * Reads which VIP features are switched on from remote or cloud config, and turns feature flags
 * into the rows of the member benefit list. loadVipFunctions builds a fresh VipFunctionConfig on
 * each call. buildBillingMembers reads its flags from VipFunctionManager instead.
 */
package cn.norvavio.pdf.pay.view.editor.subscription

import app.config.RemoteConfig
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.google.billing.info.PayStatus
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.util.ResourceUtils
import org.json.JSONObject

object BillingMemberHelper {

    @JvmStatic
    fun loadVipFunctions(): VipFunctionConfig {
        // Debug builds, and builds with RemoteConfig disabled, read vip_functions from
        // CloudConfig. All others use RemoteConfig. Both sources default to an empty string.
        val jsonStr = when {
            BaseBuildConfig.DEBUG || !RemoteConfig.isEnabled() -> CloudConfig.getInstance().getString("vip_functions", "")
            else -> RemoteConfig.getString("vip_functions", "")
        }
        val config = VipFunctionConfig()
        // Malformed JSON is swallowed here, so a bad or empty value yields a config with every
        // feature still enabled.
        kotlin.runCatching {
            if (!jsonStr.isNullOrEmpty()) {
                val json = JSONObject(jsonStr)
                config.updateFromJson(json)
            }
        }

        return config
    }

    /**
     * Builds five rows in a fixed order: annotate, convert, fill, no ads, organize pages. Each
     * label goes into payOrderId, and isNeedsRefresh holds whether the row's features are on.
     */
    fun buildBillingMembers(): java.util.ArrayList<PayStatus> {
        val list = java.util.ArrayList<PayStatus>()

        PayStatus().also {
            it.payOrderId = ResourceUtils.getString(R.string.billing_member_annotate)
            // Flagged if either comment or write is on, so turning off only one of them keeps the
            // row flagged.
            it.isNeedsRefresh = VipFunctionManager.getInstance().isFunctionEnabled("comment") || VipFunctionManager.getInstance().isFunctionEnabled("write")
            list.add(it)
        }
        PayStatus().also {
            it.payOrderId = ResourceUtils.getString(R.string.billing_member_convert)
            it.isNeedsRefresh = VipFunctionManager.getInstance().isFunctionEnabled("pdf2doc")
            || VipFunctionManager.getInstance().isFunctionEnabled("pdf2xls")
            || VipFunctionManager.getInstance().isFunctionEnabled("pdf2ppt")
            || VipFunctionManager.getInstance().isFunctionEnabled("convert2pdf")
            list.add(it)
        }
        PayStatus().also {
            it.payOrderId = ResourceUtils.getString(R.string.billing_member_fill)
            it.isNeedsRefresh = (VipFunctionManager.getInstance().isFunctionEnabled("fill"))
            list.add(it)
        }
        PayStatus().also {
            it.payOrderId = ResourceUtils.getString(R.string.billing_member_no_ad)
            // The no-ad row is flagged unconditionally, independent of any feature flag.
            it.isNeedsRefresh = true
            list.add(it)
        }
        PayStatus().also {
            it.payOrderId = ResourceUtils.getString(R.string.billing_member_organize_page)
            it.isNeedsRefresh = VipFunctionManager.getInstance().isFunctionEnabled("pagemanage")
            list.add(it)
        }
        return list
    }
}
