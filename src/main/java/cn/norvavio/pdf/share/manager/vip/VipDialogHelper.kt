package cn.norvavio.pdf.share.manager.vip

import android.content.Context
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker
import cn.norvavio.pdf.share.event.MemberStateNotifier

/**
 * Keeps the screens' view of the membership current: at start and around a payment.
 */
object VipDialogHelper {
    @JvmField
    val instance = this

    /** Reads the stored membership so the screens start from it. */
    fun init(context: Context) {
        EditorPrivilegeChecker.refresh()
    }

    /**
     * [fromServer]: asks the pay server for [userId]'s membership first; [notify]: tells the
     * screens even when the verdict did not change (a payment is under way).
     */
    fun refreshVipState(userId: String?, fromServer: Boolean, notify: Boolean) {
        if (fromServer) EditorPrivilegeChecker.refreshPrivilege(userId) else EditorPrivilegeChecker.refresh()
        if (notify) MemberStateNotifier.getInstance().notifyChanged()
    }
}
