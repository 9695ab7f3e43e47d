/*
 * Runs a membership purchase page that subclasses extend. On creation it reads its style config,
 * source, permission flag and banner flag from the arguments and takes a BillingViewModel from
 * getActivityViewModel. When the view is ready it hides the system bars, attaches observers for
 * the view model's loading, pending and memberActive states, and sends a show event. A purchase
 * goes through checkAndPay, which stops at the first failing check and reports why; otherwise
 * startBilling hands the item and user id to the view model. A back press may open a retain screen
 * through the launcher registered in onCreate, and its result either re-enters checkAndPay or
 * closes the page through onCloseCallback.
 */
package cn.norvavio.pdf.pay.view.billing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.norvavio.base.AppContext
import cn.norvavio.base.util.getActivityViewModel
import cn.norvavio.base.util.getLifecycleOwner
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.activity.NewRetainActivity
import cn.norvavio.pdf.pay.callback.PayPageListener
import cn.norvavio.pdf.pay.callback.PayViewListener
import cn.norvavio.pdf.pay.callback.PermissionDialog
import cn.norvavio.pdf.pay.commonPay.google.billing.model.BillProductInfo
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.pay.google.billing.info.PayIcon
import cn.norvavio.pdf.pay.google.billing.info.PayItem
import cn.norvavio.pdf.pay.utils.NewRetainUsers
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker
import cn.norvavio.pdf.pay.view.editor.subscription.SubscribeTracker
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter.ItemClickListener
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.config.VipConfig
import cn.norvavio.pdf.share.database.report.TempSettings
import cn.norvavio.pdf.share.network.listener.NetConnectReceiver
import cn.norvavio.pdf.share.base.fragment.BaseBindingFragment
import cn.norvavio.pdf.share.util.LoginUtil
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.NetworkUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable

/**
 * 描述: 会员开通页基类
 */
abstract class BaseBillingFragment<T : ViewDataBinding> :
    BaseBindingFragment<T>(), ItemClickListener<PayIcon>, PayViewListener, PayPageListener, PermissionDialog {

    // region 成员 --------------------------------------------------------------

    var onCloseCallback: (() -> Unit)? = null

    /**
     * Sent as the "origin" extra to the single-login screen in startLogin; unlike origin, it is
     * never read from the arguments.
     */
    private var defaultOrigin = "subscription"

    /**
     * Assigned only in onCreate; while it is null, every viewModel?. call in this class does
     * nothing and startBilling returns early.
     */
    protected var viewModel: BillingViewModel? = null
        private set

    // The names the style fragments use for the binding, the view model and the layout.
    protected val mViewBinding: T? get() = binding
    protected val mViewModel: BillingViewModel? get() = viewModel
    /**
     * Returns 0 unless a subclass overrides it; getLayoutId just forwards this value.
     */
    protected open fun getLayoutRes(): Int = 0
    override fun getLayoutId(): Int = getLayoutRes()

    /**
     * The selected product. getPayInfo fills it lazily from createDefaultPayInfo, and onPayClick
     * and onPayItemSelected replace it; onActivityResult reads the field directly instead of going
     * through getPayInfo.
     */
    private var payInfo: PayItem? = null

    /**
     * Created at most once by registerNetReceiver, then unregistered and cleared in onDestroy.
     */
    private var netReceiver: NetConnectReceiver? = null

    /**
     * 会员开通配置
     */
    private var billingConfig: StyleConfig? = null

    /**
     * 会员开通来源
     */
    protected var origin: String? = null

    /**
     * 是否请求权限
     */
    private var requestPermission = false

    /**
     * 是否显示广告条
     */
    private var showAdBanner = false

    /**
     * Stays null when there is no activity in onCreate or when registration throws;
     * tryShowRetainDialog then skips the launch but still reports the show and returns true.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    // endregion


    // region 方法 --------------------------------------------------------------

    override fun onViewReady(root: View) {
        super.onViewReady(root)
        // The builder passes through setImmersionBar to hide the bars and go full screen before
        // init applies the settings.
        ImmersionBar.with(this).also { setImmersionBar(it) }.init()
        initPage()
    }

    protected open fun initPage() {
        // A null origin becomes an empty string, both for the view model's page source and for the
        // tracking refer.
        val origin = this.origin ?: ""
        viewModel?.let {
            // 初始化支付vm
            it.init(getLogTag())
            it.setPageSource(origin)
            it.setListener(this)
            // The observers attach only when the context yields a lifecycle owner; without one,
            // loading, pending and memberActive changes are not handled here, though
            // showPermissionTip still runs.
            context?.getLifecycleOwner()?.let { lifeCycle ->
                // 监听支付项加载
                it.loading.observe(lifeCycle, Observer { loading ->
                    if (loading) {
                        showLoading(true)
                    } else {
                        hideLoading()
                        // When loading ends, the network receiver is registered only if no payment
                        // is in progress; repeated calls are harmless because registerNetReceiver
                        // returns once a receiver exists.
                        if (viewModel?.isPaymentInProgress() != true) {
                            // 没有支付进行中的订单，注册网络监听
                            registerNetReceiver()
                        }
                    }
                })
                // 监听支付成功订单
                it.pending.observe(lifeCycle, Observer { processed ->
                    onPayFinished(processed)
                })
                // 是会员
                it.memberActive.observe(lifeCycle, Observer { active ->
                    onSubscribeResult(it, active)
                })
            }
            it.showPermissionTip()
        }
        // 订阅入口打开计数
        SubscribeTracker.incrementShowCount()
        SubscribeTracker.builder()
            .withItem("subscription_page")
            .withAction("show")
            .withState("init")
            .withRefer(origin)
            .withSkuInfo(getBillingConfig())
            .withCurrentShowTimes()
            .send()

        // 检查google play services
        ensureGoogleService()

        // 隐私协议
        if (!ShareConfig.getInstance().isPrivacyAccepted) {
            // Opening this page sets the privacy agreement as accepted if it was not already.
            ShareConfig.getInstance().isPrivacyAccepted = true
        }

        // 免登录自动登录
        checkAutoLogin()
    }

    fun setImmersionBar(immersionBar: ImmersionBar?) {
        // Both calls are skipped when the builder is null.
        immersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)?.fullScreen(true)
    }

    /**
     * Does nothing when the host activity is not a BaseFragmentActivity.
     */
    fun hideLoading() {
        (activity as? BaseFragmentActivity)?.dismissProgress()
    }

    fun showLoading(show: Boolean) {
        (activity as? BaseFragmentActivity)?.showProgress(show)
    }

    /**
     * The page waits for the store's products under its loading view; they have arrived.
     */
    override fun dismiss() {
        hideLoading()
    }

    /**
     * 启动订阅流程
     */
    protected open fun checkAndPay() {
        // These values are read once, so the request event and whichever result event follows
        // carry the same title, code and config.
        val origin = this.origin
        val cardCode = getPayInfoCode()
        val cardTitle = getPayInfoTitle()
        val skuInfo = getBillingConfig()
        val builder = SubscribeTracker.builder()
            .withItem("check_pay")
            .withRefer(origin)
            .withSubSelected(cardTitle)
            .withSkuId(cardCode)
            .withSkuInfo(skuInfo)
            .withCurrentShowTimes()
        // The same builder is reused: each result send switches the action to "result" and adds a
        // state flag and an error on top of the shared fields.
        builder.withAction("request").send()

        // 网络连通
        if (!NetworkUtil.isConnected(AppContext.getContext(), true)) {
            // The checks run in order: network, sku retry, login, selected item, user id. The
            // first failure sends a result with its reason and returns, so a user who is both
            // offline and logged out gets only "no net".
            builder.withAction("result").withStateFlag(false).withError("no net").send()
            return
        }
        if (viewModel?.retryWithoutCount() == true) {
            builder.withAction("result").withStateFlag(false).withError("sku info retry").send()
            return
        }
        // 判断是否登录
        val loginOpen = CloudConfig.getInstance().get(VipConfig::class.java).vipLoginSingle
        // loginOpen is read before the check so it can appear in the error text and choose the
        // login screen in startLogin: 1 opens the single-login route, and any other value opens
        // LoginUtil's screen.
        if (!LoginUtil.isLoggedIn()) {
            builder.withAction("result").withStateFlag(false).withError("go login:$loginOpen").send()
            SubscribeTracker.builder()
                .withItem("login_btn")
                .withAction("click")
                .withRefer(origin)
                .withSubSelected(cardTitle)
                .withSkuId(cardCode)
                .withSkuInfo(skuInfo)
                .withCurrentShowTimes()
                .send()
            // Billing resumes after login only through onActivityResult for request 10003, which
            // is the single-login route.
            startLogin(loginOpen, LoginConfig.loadConfig(), true)
            return
        }
        // 选中支付项
        val payInfo = getPayInfo() ?: let {
            // getPayInfo falls back to createDefaultPayInfo, which returns null unless a subclass
            // overrides it.
            builder.withAction("result").withStateFlag(false).withError("payinfo is null").send()
            return
        }
        // 检查userId
        val userId = ShareConfig.getInstance().userId.let {
            // A null id and an empty id both end the flow.
            if (it.isNullOrEmpty()) {
                builder.withAction("result").withStateFlag(false).withError("userId is null").send()
                return
            } else it
        }
        // Success is reported before the purchase starts, so this event only means that every
        // check passed.
        builder.withAction("result").withStateFlag(true).withError("").send()
        // 支付
        startBilling(payInfo, userId)
    }

    /**
     * 收款
     */
    fun startBilling(payInfo: PayItem, userId: String) {
        // Returns without sending any event when there is no view model or no attached activity.
        val vm = viewModel ?: return
        val activity = activity ?: return
        vm.startPurchase(activity, userId, payInfo)
    }

    /**
     * When the Google services check fails, the page sends a failed show event and asks its owner
     * to close through onCloseCallback.
     */
    private fun onGoogleServiceUnavailable() {
        SubscribeTracker.builder()
            .withItem("subscription_page")
            .withAction("show")
            .withStateFlag(false)
            .withError("google service unavailable")
            .withRefer(origin)
            .withSkuInfo(getBillingConfig())
            .withCurrentShowTimes()
            .send()
        onCloseCallback?.invoke()
    }

    /**
     * check google services / 检查google服务
     */
    protected fun ensureGoogleService() {
        // Called from initPage and again each time the network receiver reports a connection; the
        // lambda given to requireMember is the only path to onGoogleServiceUnavailable.
        val activity = activity ?: return
        viewModel?.requireMember(activity) {
            onGoogleServiceUnavailable()
        }
    }

    private val persuadePageName: String
        get() {
            // For example, tag "A" gives "persuade_page_A" and an empty tag gives
            // "persuade_page_default".
            val userTag = NewRetainUsers.selectedTag
            return if (userTag.isEmpty()) "persuade_page_default" else "persuade_page_$userTag"
        }

    /**
     * Serializable so it can travel to NewRetainActivity as the "retain_dialog_show_price_bean"
     * extra.
     */
    data class RetainLogicBean(val showPrice: Boolean,
                               val priceText: String,
                               val retainTitle: String,
                               val buyText: String) : Serializable

    /**
     * Has three outcomes. Without order info, or when btn2ShowFree is set, it shows the save title
     * and try texts with no price. A positive priceMicros with btn2ShowFree off shows the
     * formatted price with the no-free texts. A priceMicros of 0 or less shows the no-free texts
     * with no price.
     */
    private fun buildRetainPriceBean(): RetainLogicBean {
        val productInfo = getPayInfo()?.orderInfo?.let {
            BillProductInfo(it)
        }
        if (productInfo == null) {
            return RetainLogicBean(false, "",
                ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_title),
                ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_try)
            )
        }
        if (productInfo.skuDetail.priceMicros > 0) {
            if (getBillingConfig().btn2ShowFree) {
                // 按钮二不显示价格，显示有免费
                return RetainLogicBean(false, "",
                    ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_title),
                    ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_try)
                )
            } else {
                // 按钮二显示价格
                val retainText2 = String.format(
                    ResourceUtils.getString(R.string.pdf_pay_member_billing_price_title),
                    productInfo.unformattedPrice,
                    productInfo.currencyCode
                )
                val buyText = ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_no_free_title)
                val tryText = ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_no_free_try)
                return RetainLogicBean(true, retainText2, buyText, tryText)
            }
        } else {
            // 没价格
            return RetainLogicBean(false, "",
                ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_no_free_title),
                ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_no_free_try)
            )
        }
    }

    private fun registerNetReceiver() {
        // The null check stops a second call from registering a second receiver.
        if (netReceiver == null) {
            netReceiver = object : NetConnectReceiver() {
                override fun onNetworkConnected(type: Int) {
                    // A returning connection runs the Google services check again.
                    ensureGoogleService()
                }

                override fun onNetworkDisconnected() {

                }
            }
            context?.let {
                netReceiver?.register(it)
            }
        }
    }

    /**
     * onBackPressed returns this value unchanged. It is true only when both the TempSettings flag
     * and the config's persuadePage are true; false lets the back press go on.
     */
    protected fun tryShowRetainDialog(): Boolean {
        val skuInfo = getBillingConfig()
        val isRetain = TempSettings.isRetainDialogShown() && skuInfo.persuadePage
        if (isRetain) {
            val priceBean = buildRetainPriceBean()
            // 显示挽留弹窗，记录打开时间戳
            TempSettings.setSubscribeCountdownTime(System.currentTimeMillis())
            context?.let {
                resultLauncher?.launch(Intent(it, NewRetainActivity::class.java).apply {
                    putExtra("retain_dialog_show_price_bean", priceBean)
                })
                reportPersuadeShow()
                // The carousel stays paused while the retain screen is open and restarts only when
                // the user picks buy there.
                getCarouselView()?.pause()
            }
        }
        return isRetain
    }

    open fun onSubscriptionClick() {
        SubscribeTracker.trackClick(
            "subscription_btn",
            origin,
            "",
            getPayInfoTitle(),
            getPayInfoCode(),
            getBillingConfig()
        )
        // Tags the purchase with the button that started it before checkAndPay runs.
        viewModel?.setSku("subscription_btn")
        checkAndPay()
    }

    override fun onPayClick(view: View, item: PayItem) {
        // While retryWithoutCount is true, selection changes are ignored and the previous item
        // stays selected.
        if (viewModel?.retryWithoutCount() == true) return
        payInfo = item
        onPayInfoChanged()
    }

    /**
     * The second product button: selects its item like the first one.
     */
    override fun onCancelClick(view: View, item: PayItem) {
        onPayClick(view, item)
    }

    /**
     * Subclasses that have a carousel return it so the retain flow can pause and restart it.
     */
    open fun getCarouselView(): CarouselView? = null

    /**
     * A hook called after each accepted selection change in onPayClick and onPayItemSelected.
     */
    protected open fun onPayInfoChanged() {

    }

    /**
     * Returning null leaves nothing selected, so checkAndPay stops with "payinfo is null".
     */
    protected open fun createDefaultPayInfo(): PayItem? {
        return null
    }

    /**
     * Events report this as the sku id; it is taken from itemName.
     */
    protected open fun getPayInfoCode(): String? {
        return getPayInfo()?.itemName
    }

    /**
     * Events report this as the selected title; it is taken from itemId.
     */
    protected open fun getPayInfoTitle(): String? {
        return getPayInfo()?.itemId
    }

    protected fun getPayInfo(): PayItem? {
        // Lazy default: the first call with no selection stores createDefaultPayInfo's result. If
        // that result is null, each later call asks again.
        var payItem = payInfo
        if (payItem == null) {
            payItem = createDefaultPayInfo()
            setPayInfo(payItem)
        }
        return payItem
    }

    protected fun setPayInfo(payInfo: PayItem?) {
        this.payInfo = payInfo
    }

    /**
     * initPage passes this to the view model's init.
     */
    protected open fun getLogTag(): String = "BillingFragmentBase"

    override fun onBackPressed(): Boolean {
        return tryShowRetainDialog()
    }

    override fun onPayItemSelected(view: View, item: PayItem) {
        if (viewModel?.retryWithoutCount() == true) return
        payInfo = item
        onPayInfoChanged()
    }

    override fun onPageShow() {
        // Reports the view model's second-button product, not the item held in payInfo.
        val type = viewModel?.btn2Product?.get()?.payInfo
        SubscribeTracker.builder()
            .withItem("subscription_page")
            .withAction("show")
            .withStateFlag(true)
            .withRefer(origin)
            .withSubSelected(type?.itemId)
            .withSkuId(type?.itemName)
            .withSkuInfo(getBillingConfig())
            .withCurrentShowTimes()
            .send()
    }

    /**
     * Set from the "showAdBanner" argument in onCreate or through setShowAdBanner.
     */
    protected val isShowAdBanner: Boolean
        get() = showAdBanner

    protected fun setShowAdBanner(showAdBanner: Boolean) {
        this.showAdBanner = showAdBanner
    }

    /**
     * Sent to the single-login screen as "_key_login_request_permission".
     */
    protected fun setRequestPermission(requestPermission: Boolean) {
        this.requestPermission = requestPermission
    }

    /**
     * Never returns null. Without a config, each call creates a new default StyleConfig, so
     * changes made to the returned object are not kept.
     */
    fun getBillingConfig(): StyleConfig = billingConfig ?: StyleConfig()

    protected fun setBillingConfig(config: StyleConfig?) {
        // The view model got its config only once, through setPayParams in onCreate; a later call
        // here changes what this fragment reports, not what the view model holds.
        billingConfig = config
    }

    override fun onItemClick(item: PayIcon, view: View, position: Int) {

    }

    override fun onItemLongClick(item: PayIcon, view: View, position: Int) {

    }

    private val resultCallback = ActivityResultCallback<ActivityResult> {
        // Only RESULT_OK results count. The buy extra runs checkAndPay again and restarts the
        // carousel, and the cancel extra closes the page after a 200 ms delay; any other OK result
        // leaves the carousel paused.
        if (it?.resultCode != Activity.RESULT_OK) return@ActivityResultCallback
        if (it.data?.hasExtra("const_result_buy") == true) {
            handlePersuadeClick()
            getCarouselView()?.restart()
        } else if (it.data?.hasExtra("const_result_cancel") == true) {
            MainHandler.getInstance().postDelay({
                handlePersuadeClose()
            }, 200L)
        }
    }

    private fun handlePersuadeClick() {
        SubscribeTracker.trackAction(
            "persuade_btn",
            "click",
            origin,
            persuadePageName,
            "",
            getPayInfoTitle(),
            getPayInfoCode(),
            getBillingConfig()
        )
        checkAndPay()
        viewModel?.setSku("persuade_btn")
    }

    private fun handlePersuadeClose() {
        SubscribeTracker.trackAction(
            "persuade_close_btn",
            "click",
            origin,
            persuadePageName,
            "",
            getPayInfoTitle(),
            getPayInfoCode(),
            getBillingConfig()
        )
        // Closing from the retain screen goes through the same callback as a finished payment.
        onCloseCallback?.invoke()
    }

    private fun reportPersuadeShow() {
        // Passes the billingConfig field itself, which may be null, while the other tracking calls
        // use getBillingConfig.
        SubscribeTracker.trackAction(
            "persuade_page",
            "show",
            origin,
            persuadePageName,
            "",
            getPayInfoTitle(),
            getPayInfoCode(),
            billingConfig
        )
    }

    protected fun openUrl(url: String?) {
        // A null url does nothing; any other value is parsed and opened with a view intent.
        if (url == null) return
        val action = Intent()
        action.action = "android.intent.action.VIEW"
        action.data = Uri.parse(url)
        startActivity(action)
    }

    private fun startLogin(googleLoginStyle: Int, config: LoginConfig, backoff: Boolean) {
        val origin = this.origin
        val cardTitle = getPayInfoTitle()
        val cardCode = getPayInfoCode()
        val skuInfo = getBillingConfig()
        // The extra logs the integer style from VipConfig, while withLoginStyle logs the string
        // style from LoginConfig.
        val loginBuilder = SubscribeTracker.builder()
            .withItem("login_state")
            .withAction("request")
            .withExtra("login page: $googleLoginStyle")
            .withLoginStyle(config.googleLoginStyle)
            .withRefer(origin)
            .withSubSelected(cardTitle)
            .withSkuId(cardCode)
            .withCurrentShowTimes()
            .withSkuInfo(skuInfo)
        loginBuilder.send()
        val activity = activity ?: let {
            SubscribeTracker.builder().withItem("login_state")
                .withAction("result").withStateFlag(false).withError("activity is null")
                .withLoginStyle(config.googleLoginStyle).withRefer(origin).withSubSelected(cardTitle)
                .withSkuId(cardCode).withCurrentShowTimes().withSkuInfo(skuInfo).send()
            return
        }
        // Style 1 opens the single-login route with request code 10003, which onActivityResult
        // handles; any other value opens LoginUtil's screen with 10010, which onActivityResult
        // does not handle.
        if (googleLoginStyle == 1) {
            ARouter.getInstance().build("/pdfLogin/account/SingleLoginActivity")
                .withInt("_key_login_which_app", 1)
                .withString("origin", defaultOrigin)
                .withBoolean("_key_login_request_permission", requestPermission)
                .withSerializable("_key_login_cofig", config)
                .withBoolean("_key_login_backoff", backoff)
                .navigation(activity, 10003)
        } else {
            LoginUtil.startLoginActivity(activity, 10010)
        }
    }

    /**
     * Runs on each initPage. It skips when a user id exists, and only the "gls3" login style opens
     * the single-login screen automatically, with backoff set to false.
     */
    private fun checkAutoLogin() {
        val cardTitle = getPayInfoTitle()
        val cardCode = getPayInfoCode()
        val skuInfo = getBillingConfig()
        val builder = SubscribeTracker.builder()
            .withItem("check_auto_login")
            .withRefer(origin)
            .withSubSelected(cardTitle)
            .withSkuId(cardCode)
            .withCurrentShowTimes()
            .withSkuInfo(skuInfo)
        builder.withAction("request").send()
        // 已经登录则跳过
        ShareConfig.getInstance().userId.let {
            if (!it.isNullOrEmpty()) {
                // A false state here means that no auto login was started, not that an error
                // occurred.
                builder.withAction("result").withStateFlag(false).withError("has login").send()
                return
            }
        }
        val loginConfig = LoginConfig.loadConfig()
        if (loginConfig.googleLoginStyle != "gls3") {
            builder.withAction("result").withStateFlag(false).withError("no gls3").send()
            return
        }
        builder.withAction("result").withStateFlag(true).send()
        startLogin(1, loginConfig, false)
    }

    private fun onPayFinished(processed: Boolean) {
        if (processed) {
            // Result code 10087 is set only for a processed purchase; onCloseCallback runs in both
            // cases.
            activity?.setResult(10087)
        }
        onCloseCallback?.invoke()
    }

    private fun onSubscribeResult(billingViewModel: BillingViewModel, active: Boolean) {
        // Inactive values are ignored; an active value shows the member dialog only while an
        // activity is attached.
        if (active) {
            activity?.let {
                // 成功弹窗
                billingViewModel.showMemberDialog(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 10003, the single-login route, is handled here.
        when (requestCode) {
            10003 -> {
                var state = resultCode == Activity.RESULT_OK
                var error = ""
                var extra = ""
                when {
                    state -> {
                        // If the login has already made the user a member, the page sets 10087 and
                        // closes instead of billing.
                        if (EditorPrivilegeChecker.isMember) {
                            // 登录成功后已是会员，不需要再跳转支付
                            activity?.setResult(10087)
                            onCloseCallback?.invoke()
                            extra = "is member"
                        } else {
                            val payItem = payInfo
                            val userId = ShareConfig.getInstance().userId
                            if (viewModel == null || payItem == null || activity == null || userId.isNullOrEmpty()) {
                                // extra records the first missing piece, checked in this order:
                                // view model, item, activity, user id.
                                extra = when {
                                    viewModel == null -> "model is null"
                                    payItem == null -> "payinfo is null"
                                    activity == null -> "activity is null"
                                    userId.isNullOrEmpty() -> "userId is null"
                                    else -> "else if null"
                                }
                            } else {
                                // 登录成功，继续支付流程
                                startBilling(payItem, userId)
                                extra = "go billing"
                            }
                        }
                    }
                    else -> {
                        // For example, code 5 with error "x" gives "5:x"; with no data the text
                        // becomes "null:null".
                        error = "${data?.extras?.getInt("code")}:${data?.extras?.getString("error")}"
                        state = false
                    }
                }
                SubscribeTracker.builder()
                    .withItem("login_state")
                    .withAction("result")
                    .withStateFlag(state)
                    .withError(error)
                    .withExtra(extra)
                    .withRefer(origin)
                    .withSubSelected(getPayInfoTitle())
                    .withSkuId(getPayInfoCode())
                    .withCurrentShowTimes()
                    .withSkuInfo(getBillingConfig())
                    .send()
            }
        }
    }

    // endregion


    // region 生命周期 ----------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the config, origin and flags keep their defaults.
        arguments?.let {
            billingConfig = it.getSerializable("billing_config_bean") as? StyleConfig
            this.origin = it.getString("origin")
            requestPermission = it.getBoolean("_key_login_request_permission")
            this.showAdBanner = it.getBoolean("showAdBanner")
        }
        // setPayParams receives getBillingConfig(), so a missing config argument gives the view
        // model a default StyleConfig.
        viewModel = getActivityViewModel(BillingViewModel::class.java)?.also {
            it.setPayParams(getBillingConfig())
            it.setPermissionDialog(this)
        }
        // registerForActivityResult throws if the activity is already started; the catch then
        // leaves the launcher null, so the retain screen cannot open.
        resultLauncher = try {
            activity?.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), resultCallback)
        } catch (throwable: Throwable) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered only if a context is still available, but the field is
        // cleared in either case.
        netReceiver?.let { net ->
            context?.let { net.unregister(it) }
            netReceiver = null
        }
        viewModel?.onDestroy()

        // Each destruction sends "local_broadcast_pay_finish" and a close_btn event, whether the
        // page closed after a purchase, from back or in any other way.
        LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(Intent("local_broadcast_pay_finish"))
        SubscribeTracker.trackClick(
            "close_btn",
            origin,
            "",
            getPayInfoTitle(),
            getPayInfoCode(),
            getBillingConfig()
        )
        // The launcher was registered on the activity, so it is released here together with the
        // fragment.
        resultLauncher?.unregister()
    }

    // endregion
}
