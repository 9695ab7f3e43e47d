/*
 * Turns a launch config or push notification payload into a page name, reports entries that come
 * from a push, and then opens the matching screen from MainActivity. Most page names navigate
 * directly inside the when. The tool pages only set a tool label and a refer string, and one
 * shared launch after the when opens the tool document screen with them.
 */
package com.ixveno.pdf.editor.home

import android.content.Intent
import java.io.File

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager
import cn.norvavio.base.util.FileUtils
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.config2.JsonConfigParser
import cn.norvavio.pdf.share.config2.PageTypeRules
import cn.norvavio.pdf.share.push.PageNotifyData
import cn.norvavio.pdf.share.push.PushMessageFactory
import cn.norvavio.pdf.share.push.VipPageNotifyData

import com.alibaba.android.arouter.launcher.ARouter
import com.ixveno.pdf.editor.bootpage.splash.LaunchConfig
import com.ixveno.pdf.editor.ui.main.MainActivity

object PageRouter {

    @JvmStatic
    fun navigate(activity: MainActivity?, config: JsonConfigParser) {
        // A null activity ends routing before any report is sent.
        if (activity == null) {
            return
        }

        val isLaunch = config is LaunchConfig
        // Any other config type gives an empty page name, which matches no branch below and opens
        // nothing.
        val pageName = when {
            config is LaunchConfig -> {
                config.enterPage
            }
            config is PageNotifyData -> {
                config.pageName
            }
            config is VipPageNotifyData -> {
                "billing_page"
            }
            else -> {
                ""
            }
        }

        // Only entries from a notification are reported. A push page name that fails PageTypeRules
        // is still reported, with an error message attached.
        if (!isLaunch) {
            val builder = PushMessageFactory.newBuilder()
                .setAction("enter")
            if (!PageTypeRules.isSupportedType(pageName)) {
                builder.setError("enterPage is error, value is $pageName")
            }
            builder.send()
        }

        var tool: String = ""
        var pdfRefer: String = ""
        when (pageName) {
            "main_page" -> Unit
            "billing_page" -> {
                val origin = "notify_billing"
                // The id is null unless the config is a VipPageNotifyData, for example a launch
                // config whose enterPage is billing_page.
                val id = (config as? VipPageNotifyData)?.vipPageInfoId
                val funcType = "notify"
                Billing.PayRouteBuilder()
                    .withOrigin(origin)
                    .withId(id)
                    .withFuncType(funcType)
                    .navigate(activity)
            }
            "open_presenter_document" -> {
                RecentReadingManager.routeToPdfReader(
                    true,
                    // the sample guide that the app copies into its private folder
                    File(FileUtils.getPrivateDir(activity), activity.getString(R.string.sample_pdf_name)).absolutePath,
                    activity,
                    "",
                    ""
                )
            }
            "convert" -> {
                // Tool branches only fill tool and pdfRefer; for example, convert sets Convert and
                // main_convert, and the launch after the when uses both.
                tool = "Convert"
                pdfRefer = "main_convert"
            }
            "annotate" -> {
                tool = "Annotation"
                pdfRefer = "main_annotate"
            }
            "people_center" -> {
                ARouter.getInstance().build("/main/UserActivity")
                    .navigation(activity)
            }
            "scan" -> {
                // The scan screen receives the whole config as a serializable extra.
                ARouter.getInstance().build("/picture/scaner/ChoosePictureActivity")
                    .withInt("scan_fragment", 2)
                    .withString("pdf_refer", "main_top")
                    .withBoolean("_allow_ins_ad", true)
                    .withSerializable("first_launch_config", config).navigation(activity)
            }
            "edit" -> {
                tool = "PDF Reader Pro"
                pdfRefer = "main_edit"
            }
            "fill_form" -> {
                tool = "Fill & Sign"
                pdfRefer = "main_fill"
            }
            "sign" -> {
                tool = "Sign"
                pdfRefer = "main_sign"
            }
        }

        // An empty tool means either a page was already opened or no branch matched. The launch
        // uses the application context rather than the activity, which is why it sets
        // FLAG_ACTIVITY_NEW_TASK.
        if (tool.isNotEmpty()) {
            ARouter.getInstance().build("/tool/NewToolDocumentActivity")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("tool_document", tool)
                .withString("pdf_refer", pdfRefer)
                .withString("pdf_refer_detail", "")
                .withSerializable("first_launch_config", config)
                .navigation(AppContext.getContext())
        }
    }

}
