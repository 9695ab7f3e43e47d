/*
 * Coordinates the start of a PDF conversion from an Activity. Control passes from startConvert to
 * convert, then through an optional database check for an existing record, and finally to
 * openConvertStatus, which opens the screen for the chosen method. Dialogs can stop or redirect
 * this path at the login, billing and existing-record stages. Each decision is logged through
 * ConvertEventLogger with the file size and payFrom.
 */
package cn.norvavio.pdf.document.convert.helper

import android.app.Activity
import android.text.TextUtils
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.document.detect.DocumentDetector
import cn.norvavio.pdf.pay.utils.PayManager
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.billing.VipBillingHelper
import cn.norvavio.pdf.share.database.AsyncDbTask
import cn.norvavio.pdf.share.database.PropertyStore
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.manager.ConvertEventLogger
import cn.norvavio.pdf.share.pdf2pic.Pdf2PicLauncher
import cn.norvavio.pdf.share.loading.ShareDialogBuilder
import cn.norvavio.pdf.share.util.LoginUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.wps.pdf.database.ConverterItemDao
import com.google.gson.Gson
import java.io.File
import java.util.Collections

/**
 * 转换动作统筹(弹窗/检查权限等)
 *
 * @param activity 触发动作的Activity
 * @param method 转换方式
 * @param filePath 路径
 * @param checkExistTask 检查已存在的转换任务
 * @param prePermission 预先检测文件是否加密
 * @param onFinished 完成后的回调
 */
object ConvertTaskLauncher {
    /**
     * A VIP feature on an unencrypted file goes straight to convert. Every other case needs a
     * non-empty openId, and without one the user is shown a login reminder instead.
     */
    @JvmStatic
    fun startConvert(
            activity: Activity, method: String, filePath: String, payFrom: String?, otherRefer: String?,
            permissionPos: String?, checkExistTask: Boolean, prePermission: Boolean, onFinished: Runnable?
    ) {
        val doConvert = Runnable { convert(activity, method, filePath, payFrom, otherRefer, permissionPos, checkExistTask, prePermission, onFinished) }
        if (EditorFeatureConfig.getInstance().isVipFeature(EditorFeatureConfig.getFeatureKey(method))
                && !DocumentDetector.isEncrypted(activity, filePath)) {
            doConvert.run()
        } else {
            val openID = ShareConfig.getInstance().getOpenId()
            val fileSize = File(filePath).length()
            // Neither button of this dialog starts the conversion. The login button only opens the
            // login screen with request code 10010, and the conversion is not resumed here.
            if (TextUtils.isEmpty(openID)) {
                // 处理未登录状态, 增加弹框提示，建议登录账号
                ShareDialogBuilder(activity)
                        .setTitle(R.string.public_reminder)
                        .setMessage(R.string.public_reminder_convert_msg)
                        .setNegativeButton(R.string.cloud_wps_cloud_cancel) { _, _ -> ConvertEventLogger.logReminderClick("reminder_cancel_btn", fileSize, payFrom) }
                        .setPositiveButton(R.string.public_reminder_convert_login) { _, _ ->
                            LoginUtil.startLoginActivity(activity, 10010)
                            ConvertEventLogger.logReminderClick("reminder_login_btn", fileSize, payFrom)
                        }
                        .show()
            } else {
                // 已经登录状态, 以登录状态进行转换
                doConvert.run()
            }
        }
    }

    /**
     * The trial period is checked before the VIP flag, so a trial user converts a VIP method
     * without billing. Outside the trial, a VIP method converts only after billing succeeds, and
     * any other method converts directly.
     */
    @JvmStatic
    fun convert(
            activity: Activity, method: String, filePath: String, payFrom: String?, otherRefer: String?,
            permissionPos: String?, checkExistTask: Boolean, prePermission: Boolean, onFinished: Runnable?
    ) {
        // Wraps the existence check and the navigation together, so the billing callback runs the
        // same steps as the direct paths.
        val toConvert = Runnable {
            if (checkExistTask) {
                PropertyStore.getInstance().runTask(object : AsyncDbTask<ConverterItem>() {
                    override fun runForResult(manager: PropertyStore): ConverterItem? {
                        // The stored source path is matched as the Gson JSON of a one-element
                        // collection, e.g. ["/sdcard/a.pdf"]. A record therefore matches only if
                        // it was saved in exactly that serialized form, and only records for the
                        // same method count.
                        return manager.getConverterItemDao()?.queryBuilder()
                                ?.where(ConverterItemDao.Properties.SrcFilePath.eq(Gson().toJson(Collections.singleton(filePath))))
                                ?.where(ConverterItemDao.Properties.Method.eq(method))
                                ?.unique() as ConverterItem?
                    }

                    override fun forResult(manager: PropertyStore, item: ConverterItem?) {
                        // When a record exists, the user can either open the conversion records
                        // list or force a new conversion of the same file anyway.
                        if (item != null) {
                            ShareDialogBuilder(activity)
                                    .setMessage(R.string.convert_exist_list_message)
                                    .setPositiveButton(R.string.convert_exist_list_view) { _, _ ->
                                        ARouter.getInstance().build("/editor/tool/convert/ConvertRecordsActivity")
                                                .withString("pdf_refer", payFrom)
                                                .withString("pdf_refer_detail", otherRefer)
                                                .navigation()
                                    }
                                    .setNegativeButton(R.string.convert_exist_list_force) { _, _ ->
                                        openConvertStatus(activity, method, filePath, payFrom, otherRefer, prePermission)
                                    }
                                    .show()
                        } else {
                            openConvertStatus(activity, method, filePath, payFrom, otherRefer, prePermission)
                        }
                    }
                })
            } else {
                openConvertStatus(activity, method, filePath, payFrom, otherRefer, prePermission)
            }
            // Runs as soon as the branch has been dispatched. It does not wait for the user's
            // answer to the existing-record dialog or for the status screen.
            onFinished?.run()
        }
        val fileSize = File(filePath).length()
        if (PayManager.isInTrialPeriod()) {
            ConvertEventLogger.logConvertClick("save_click", fileSize, payFrom, "go_convert")
            toConvert.run()
        } else if (EditorFeatureConfig.getInstance().isVipFeature(EditorFeatureConfig.getFeatureKey(method))) {
            ConvertEventLogger.logConvertClick("save_click", fileSize, payFrom, "go_billing")
            // The callback runs after billing ends and checks the outcome itself.
            VipBillingHelper.launchBilling(activity, false,
                    Runnable { if (VipBillingHelper.isBillingSuccess(activity)) {
                        ConvertEventLogger.logConvertState("save_state", fileSize, payFrom, "go_billing_success")
                        // The billing outcome is stored in TempSettings on both success and
                        // failure, but only success continues to the conversion.
                        TempSettings.setConvertToGotVip(activity, true)
                        toConvert.run()
                    } else {
                        ConvertEventLogger.logConvertState("save_state", fileSize, payFrom, "go_billing_false")
                        TempSettings.setConvertToGotVip(activity, false)
                    } }, permissionPos)
        } else {
            ConvertEventLogger.logConvertClick("save_click", fileSize, payFrom, "go_convert")
            toConvert.run()
        }
    }

    @JvmStatic
    fun openConvertStatus(activity: Activity, method: String, filePath: String, payFrom: String?, otherRefer: String?, prePermission: Boolean) {
        // The pdf2pic method goes to its own launcher, which does not receive prePermission. Every
        // other method opens the status screen for a result with request code 16 and passes
        // prePermission as the may-have-password flag.
        if ("pdf2pic" == method) {
            Pdf2PicLauncher.launch(activity, method, filePath, payFrom, otherRefer)
        } else {
            ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                    .withString("convert_method_key", method)
                    .withString("convert_file_key", filePath)
                    .withBoolean("convert_may_have_password", prePermission)
                    .withString("pdf_refer", payFrom)
                    .withString("pdf_refer_detail", otherRefer)
                    .navigation(activity, 16)
        }
    }
}
