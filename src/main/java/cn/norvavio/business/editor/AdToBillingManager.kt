/*
 * Decides whether closing an ad should send the user to the purchase flow. It caps how often that
 * happens with a per-version total counter and a per-day counter, both kept in PrefStore. For
 * interstitials, markInsClosed records the closed scene and time. shouldShowDialog then runs the
 * checks, counts the attempt and shows a confirm dialog whose choice comes back through a
 * callback. For native ads, checkNativeBilling runs the same kind of checks and goes straight to
 * the billing route when none of them blocks it.
 */
package cn.norvavio.business.editor

import android.app.Activity
import android.view.View
import cn.norvavio.base.AppContext
import cn.norvavio.business.AdManager
import cn.norvavio.business.SceneAdReporter
import cn.norvavio.business.editor.dialog.AdDialogViewModel
import cn.norvavio.business.prefs.PrefStore
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.pay.PDFEditorPrivilege
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.loading.BaseDialog
import java.util.Calendar
import java.util.Date

object AdToBillingManager {

    /**
     * Result codes passed to dialog callbacks: cancelled, confirmed, declined.
     */
    private val RESULT_CANCEL = 0

    private val RESULT_TRUE = 1

    private val RESULT_FALSE = 2

    @JvmStatic
    val cancelCode get() = RESULT_CANCEL

    @JvmStatic
    val trueCode get() = RESULT_TRUE

    @JvmStatic
    val falseCode get() = RESULT_FALSE

    /**
     * Set by markInsClosed and cleared by reset; shouldShowDialog reads it before the dialog check
     * clears it.
     */
    private var lastInsCloseScene = ""

    /**
     * A value of 0 means no interstitial close is pending, and tryShowDialog then returns at once.
     */
    private var lastInsCloseTime = 0L

    /**
     * When the strategy lookup yields null, a BillingConfig with its built-in defaults is used
     * instead.
     */
    private fun getConfig(): BillingConfig? {
        return AdStrategyManager.getStrategy("ad_billing", BillingConfig::class.java) ?: BillingConfig()
    }

    // Stored as times * 1000 + day of year
    private fun dayShowCount(key: String, add: Boolean): Int {
        // For example, a stored 2045 read on day 45 gives 2, and adding writes 3045. If the stored
        // day is not today, a read gives 0 and adding writes today + 1000, so the count restarts
        // at one. Day of year never reaches 1000, so the two parts cannot overlap.
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val today = calendar.get(Calendar.DAY_OF_YEAR)
        val storeData = PrefStore.getInt(key, 0)
        val showDay = storeData % 1000
        val showTimes = storeData / 1000
        if (add) {
            val realShowTimes = showTimes + 1
            PrefStore.putInt(key, if (showDay == today) realShowTimes * 1000 + today else today + 1000)
            return realShowTimes
        } else {
            if (showDay == today) return showTimes
            else return 0
        }
    }

    private fun totalShowCount(key: String, add: Boolean): Int {
        // The app version code prefixes the key, so the total starts again at zero after a version
        // change. For example, version 120 stores "ic2btc_dfas" under "120_ic2btc_dfas".
        val versionKey = "${AppContext.getVersionCode()}_$key"
        val showTimes = PrefStore.getInt(versionKey, 0)
        if (!add) return showTimes
        val realShowTimes = showTimes + 1
        PrefStore.putInt(versionKey, realShowTimes)
        return realShowTimes
    }

    /**
     * Arms the next shouldShowDialog call with this scene and the current time.
     */
    fun markInsClosed(sceneName: String) {
        lastInsCloseScene = sceneName
        lastInsCloseTime = System.currentTimeMillis()
    }

    /**
     * reset runs right after the pending-close check, so each recorded close is used at most once,
     * whether or not a later check blocks the dialog. Both counters go up only when every check
     * passes, and before the dialog opens. The String in the result names the reason for the
     * decision.
     */
    private fun tryShowDialog(activity: Activity, callback: ((Int) -> Unit)): Pair<Boolean, String> {
        if (lastInsCloseTime <= 0) return false to "no ins"
        // 计时器
        reset()
        // 是否会员
        if (AdManager.isPrivilege()) return false to "is vip"
        // 是否开启内购
        if (!PDFEditorPrivilege.subscriptionSwitch(AppContext.getContext2())) {
            return false to "billing switch false"
        }
        // 是否满足远程配置
        val config = getConfig() ?: return false to "no config"
        if (!config.enabled) return false to "config switch false"
        // 总次数
        if (totalShowCount("ic2btc_dfas", false) >= config.totalIns) return false to "max count"
        // 当天次数
        if (dayShowCount("ic2bidc_dfas", false) >= config.dailyIns) return false to "in day max count"
        // 累加次数
        totalShowCount("ic2btc_dfas", true)
        dayShowCount("ic2bidc_dfas", true)
        // 弹窗
        showBillingDialog(activity, callback)
        return true to "show dlg"
    }

    fun shouldShowDialog(activity: Activity): Boolean {
        // The scene is copied first because tryShowDialog calls reset, which empties
        // lastInsCloseScene. Both reports need the copied name.
        val sceneName = lastInsCloseScene
        val (result, msg) = tryShowDialog(activity) {
            SceneAdReporter.reportAdAction(
                sceneName, "", "show_billing_dlg", null, hashMapOf(
                    "state" to when (it) {
                        cancelCode -> "cancel"
                        trueCode -> "true"
                        falseCode -> "false"
                        else -> "unknown"
                    }
                )
            )
        }
        // With no pending close the scene is empty, so no check event is reported.
        if (sceneName.isNotEmpty()) {
            SceneAdReporter.reportAdAction(
                sceneName, "", "show_billing_dlg", null, hashMapOf(
                    "state" to "check", "reason" to msg
                )
            )
        }
        return result
    }

    /**
     * Returns false for privileged users and after navigating to billing. Returns true when the
     * switch, the config or a limit stops the flow. Native counters use separate keys from the
     * interstitial ones.
     */
    fun checkNativeBilling(): Pair<Boolean, String> {
        // 是否会员
        if (AdManager.isPrivilege()) return false to "is vip"
        // 是否开启内购
        if (!PDFEditorPrivilege.subscriptionSwitch(AppContext.getContext2())) {
            return true to "billing switch false"
        }
        // 是否满足远程配置
        val config = getConfig() ?: return true to "no config"
        if (!config.enabled) return true to "config switch false"
        // 总次数
        if (totalShowCount("nc2btc_dfkd", false) >= config.totalNative) return true to "max count"
        // 当天次数
        if (dayShowCount("nc2bidc_dfkd", false) >= config.dailyNative) return true to "in day max count"
        // 累加次数
        totalShowCount("nc2btc_dfkd", true)
        dayShowCount("nc2bidc_dfkd", true)
        // 去内购
        Billing.PayRouteBuilder()
            .withOrigin("native_ad_close")
            .withFuncType("native_ad_close")
            .withShowAdBanner(true)
            .navigate(AppContext.getContext2())
        return false to "to billing"
    }

    /**
     * Clearing the time disarms the dialog check until markInsClosed runs again.
     */
    fun reset() {
        lastInsCloseTime = 0L
        lastInsCloseScene = ""
    }

    /**
     * The callback may be null; the dialog then reports nothing.
     */
    fun showBillingDialog(activity: Activity, callback: ((Int) -> Unit)?) {
        BillingDialog(callback, activity, R.style.BaseDialogStyle).showDialog(true)
    }

    /**
     * Turns the user's choice into one of the result codes for the callback.
     */
    class BillingDialog(
        private val callback: ((Int) -> Unit)?,
        private val hostActivity: Activity,
        style: Int
    ) :
        BaseDialog<AdDialogViewModel>(hostActivity, style) {


        override fun getLayoutId(): Int {
            return R.layout.dialog_ad2billing
        }

        override fun initView() {
            val btnYes = requireViewById<View>(R.id.btn_goto)
            val btnNo = requireViewById<View>(R.id.btn_cancel)
            // Confirming reports trueCode, opens billing with the ins_ad_close origin, then closes
            // the dialog.
            btnYes.setOnClickListener {
                callback?.invoke(AdToBillingManager.trueCode)
                Billing.PayRouteBuilder()
                    .withOrigin("ins_ad_close")
                    .withFuncType("ins_ad_close")
                    .withShowAdBanner(true)
                    .navigate(AppContext.getContext2())
                dismiss()
            }
            btnNo.setOnClickListener {
                callback?.invoke(AdToBillingManager.falseCode)
                dismiss()
            }
            // Reports cancelCode when the dialog is cancelled instead of being closed by a button.
            setOnCancelListener {
                callback?.invoke(AdToBillingManager.cancelCode)
            }
        }

        override fun show() {
            super.show()
        }

    }
}
