package cn.norvavio.pdf.pay.view.editor.subscription

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.pdf.pay.databinding.DialogFileSaveLayoutBinding
import cn.norvavio.pdf.pay.databinding.DialogPayEditorFileSaveLayoutBinding
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.utils.PayManager
import cn.norvavio.pdf.pay.view.editor.listener.DocumentNameListener
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.event.MemberStateNotifier
import cn.norvavio.pdf.share.manager.Analytics

/**
 * Decides the editor privilege from what the pay code stores: the member expiry of the signed-in
 * account (from the permit server, service 8), the trial period and the free permit. Every answer
 * is computed afresh; nothing is granted by default.
 */
object EditorPrivilegeChecker {

    @Volatile
    private var lastState: Boolean? = null

    /**
     * The clock the expiry is compared with: the device time, but never earlier than the server
     * time stored with the expiry, so a device clock set back does not stretch a membership.
     */
    private fun now(): Long {
        return maxOf(System.currentTimeMillis(), ShareConfig.getInstance().getMemberNowTime())
    }

    /**
     * A signed-in account whose stored member expiry lies ahead.
     */
    @JvmStatic
    val isMember: Boolean
        get() {
            val share = ShareConfig.getInstance()
            return !TextUtils.isEmpty(share.getUserId()) && share.getMemberTime() > now()
        }

    private fun hasFreePermit(): Boolean {
        return ShareConfig.getInstance().getFreePermitExpireTime() > now()
    }

    @JvmStatic
    fun hasPrivilege(): Boolean {
        return isMember || PayManager.isInTrialPeriod() || hasFreePermit()
    }

    @JvmStatic
    fun isPrivileged(): Boolean = hasPrivilege()

    @JvmStatic
    fun isVip(): Boolean = hasPrivilege()

    @JvmStatic
    fun isActive(): Boolean = hasPrivilege()

    @JvmStatic
    fun isAdEnabled(): Boolean = !hasPrivilege()

    /**
     * Re-reads the stored state and tells the screens when the verdict changed.
     */
    @JvmStatic
    fun refresh() {
        val state = hasPrivilege()
        if (lastState != state) {
            lastState = state
            MemberStateNotifier.getInstance().notifyChanged()
        }
    }

    /**
     * After sign-in, once the permit of the account has been stored.
     */
    @JvmStatic
    fun checkPrivilege(userId: String?) {
        refresh()
    }

    /**
     * Asks the permit server for the account's membership off the main thread, then refreshes.
     */
    @JvmStatic
    fun refreshPrivilege(userId: String?) {
        BackgroundExecutor.execute {
            if (!userId.isNullOrEmpty()) {
                PayManager.checkMemberPermit(userId)
            }
            refresh()
        }
    }

    /**
     * Fill & sign submit. With the privilege (or a document unlocked by an ad) the user names the
     * document and the listener saves it; otherwise the paywall opens.
     */
    @JvmStatic
    fun checkSubmit(fragment: Fragment?, origin: String?, listener: DocumentNameListener?, fileName: String?,
                    pageCount: String?, fileSize: Long, source: String?, entryMode: String?,
                    isDocAd: Boolean, funcType: String?) {
        val activity = fragment?.activity ?: return
        val privileged = hasPrivilege()
        report(origin, funcType, pageCount, fileSize, source, entryMode, privileged)
        if (privileged || isDocAd) {
            showNameDialog(activity, fileName, listener)
        } else {
            openPaywall(activity, origin, funcType)
        }
    }

    /**
     * Picture edit submit. With the privilege the document is saved under its name, or under a
     * new one for a "submit to"; otherwise the paywall opens.
     */
    @JvmStatic
    fun checkAndSubmit(fragment: Fragment?, origin: String?, listener: DocumentNameListener?, filePath: String?,
                       pageCount: String?, fileName: String?, source: String?, position: String?,
                       isSubmitTo: Boolean, funcType: String?) {
        val activity = fragment?.activity ?: return
        val privileged = hasPrivilege()
        report(origin, funcType, pageCount, filePath?.let { java.io.File(it).length() } ?: 0L, source, position, privileged)
        if (!privileged) {
            openPaywall(activity, origin, funcType)
        } else if (isSubmitTo) {
            showNameDialog(activity, fileName, listener)
        } else {
            listener?.setFileName(fileName)
        }
    }

    /**
     * Exit prompt for a changed document: save or close without saving.
     */
    @JvmStatic
    fun showIfNeeded(activity: Activity?, listener: DocumentNameListener?) {
        activity ?: return
        if (activity.isFinishing) return
        val binding = DialogFileSaveLayoutBinding.inflate(LayoutInflater.from(activity))
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.tvSave.setOnClickListener {
            listener?.onSaveClick()
            dialog.dismiss()
        }
        binding.tvClose.setOnClickListener {
            listener?.onCloseClick()
            dialog.dismiss()
        }
        dialog.setOnDismissListener { listener?.onDismiss() }
        dialog.show()
    }

    private fun showNameDialog(activity: Activity, fileName: String?, listener: DocumentNameListener?) {
        if (activity.isFinishing) return
        val binding = DialogPayEditorFileSaveLayoutBinding.inflate(LayoutInflater.from(activity))
        binding.etFileName.setText(fileName ?: "")
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.tvSave.setOnClickListener {
            val name = binding.etFileName.text.toString().trim()
            if (name.isNotEmpty()) {
                dialog.dismiss()
                listener?.setFileName(name)
            }
        }
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { listener?.onDismiss() }
        dialog.show()
    }

    private fun openPaywall(activity: Activity, origin: String?, funcType: String?) {
        Billing.PayRouteBuilder()
            .withOrigin(origin)
            .withFuncType(funcType)
            .navigateFromActivity(activity)
    }

    private fun report(origin: String?, funcType: String?, pageCount: String?, fileSize: Long,
                       source: String?, entry: String?, privileged: Boolean) {
        val bundle = Bundle()
        bundle.putString("func", funcType)
        bundle.putString("page_count", pageCount)
        bundle.putLong("file_size", fileSize)
        bundle.putString("source", source)
        bundle.putString("entry", entry)
        bundle.putBoolean("vip", privileged)
        Analytics.logEvent(origin ?: "edit_submit", bundle)
    }
}
