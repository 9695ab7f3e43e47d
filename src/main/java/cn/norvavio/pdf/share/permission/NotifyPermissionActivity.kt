/*
 * Shows a bottom-sheet prompt asking for either notification access or all-file access, chosen by
 * the permission_type extra. navigate puts that extra on the route, and the injector copies it
 * into permissionType. contentLayout then binds the view, swaps in the all-file texts for allfile,
 * and wires the buttons. The ok and ask texts both run performPermissionAction, which opens
 * settings or requests SAF permission and then closes the sheet; cancel only closes it.
 */
package cn.norvavio.pdf.share.permission

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.config.ShareConfigProvider
import cn.norvavio.pdf.share.databinding.PermissionNotifyBinding
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.listener.OnSingleClickListener
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity
import cn.norvavio.pdf.share.util.Callback
import cn.norvavio.pdf.share.util.NotificationSettingsUtils
import cn.norvavio.pdf.share.util.ResourceUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter

/**
 * This path must match the one built in navigate, or navigation will not reach this sheet.
 */
@Route(path = "/permission/activity/notification")
class NotifyPermissionActivity : BaseBottomSheetActivity() {

    /**
     * Null until contentLayout binds the view; the later !! uses rely on the null check right
     * after binding.
     */
    private var binding: PermissionNotifyBinding? = null

    /**
     * Expected values are notify or allfile; the key must match the extra name written in
     * navigate.
     */
    @Autowired(name = "permission_type")
    @JvmField
    var permissionType: String? = null

    override fun getLayoutId() = R.layout.notify_permission_layout

    override fun contentLayout(view: View?) {
        view ?: return

        this.binding = DataBindingUtil.bind(view)
        binding ?: return

        // A missing or empty type closes the sheet before any listener is attached.
        if (permissionType.isNullOrEmpty()) {
            finish()
            return
        }

        permissionType?.let {
            // For notify, and for any unrecognised value, the layout's default texts stay; with an
            // unrecognised value, both action buttons only close the sheet.
            if (it == "notify") {
                // 默认的，不需要改动
            } else if (it == "allfile") {
                binding!!.contentText.text = ResourceUtils.getString(R.string.public_reminder_all_file_content)
                binding!!.askText.text = ResourceUtils.getString(R.string.public_reminder_all_file_ask)
                binding!!.cancelText.text = ResourceUtils.getString(R.string.public_reminder_all_file_cancel)
                binding!!.okText.text = ResourceUtils.getString(R.string.public_reminder_all_file_ok)
            }
        }

        binding!!.okText.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                performPermissionAction()
            }
        })

        binding!!.askText.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View?) {
                performPermissionAction()
            }
        })

        binding!!.cancelText.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_bottom_enter, -1)

        // The all-file flag is written on every open, whatever permissionType holds.
        TempSettings.setAllFileAccessPermissionShown(AppContext.getContext(), true)
    }

    /**
     * Taps outside the sheet do not close it, so only cancel or an action button does.
     */
    override fun isCancelableOutside(): Boolean {
        return false
    }

    override fun getBackgroundResId(): Int {
        return R.drawable.translate_bg
    }

    /**
     * finish runs right after settings are opened or the SAF request is started, without waiting
     * for any result.
     */
    private fun performPermissionAction() {
        if (permissionType == "notify") {
            NotificationSettingsUtils.openSettings(this)
        } else if (permissionType == "allfile") {
            // If no SAF config service is available, nothing is requested and the sheet simply
            // closes.
            val service = ShareConfigProvider.getInstance().safConfigService
            service?.requestSafPermission(this, object : Callback<Boolean>() {
                // The sheet closes at once: the answer is the asking page's to act on.
                override fun onResult(result: Boolean?) {
                }
            })
        }

        finish()
    }

    companion object {
        @JvmStatic
        fun launch(context: Activity) {
            // Same as navigate with the default type notify.
            navigate(context)
        }

        @JvmStatic
        fun navigate(context: Activity, permissionType: String = "notify") {
            // The extra key permission_type is the one the injector and @Autowired read.
            ARouter.getInstance().build("/permission/activity/notification")
                    .withString("permission_type", permissionType)
                    .navigation(context)
        }
    }
}
