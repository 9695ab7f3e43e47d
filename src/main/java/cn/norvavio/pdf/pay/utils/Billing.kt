/*
 * Sets up billing for the pay module and answers style, VIP and ad questions. init wires login and
 * logout handling, a cloud-config receiver, the billing manager, a background VIP data refresh and
 * the global KsPay config. The pay-page style is read from cloud config, or in non-release builds
 * from a local debug override, and parsed into a StyleConfig. That config is stored as
 * currentInfo, which every loadStyle call replaces and which the receiver uses to requery
 * products. VIP and ad decisions are delegated to EditorPrivilegeChecker and PayManager, and
 * PayRouteBuilder chains extras onto a router postcard that opens the pay page.
 */
package cn.norvavio.pdf.pay.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.norvavio.base.AppContext
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.kspay.PayHost
import cn.norvavio.kspay.config.PayConfigImpl
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.pay.PayManager as BillingManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.model.BannerConfig
import cn.norvavio.pdf.pay.model.ProductItem
import cn.norvavio.pdf.pay.model.StyleCondition
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.pay.config.billing.BillingReporter
import cn.norvavio.pdf.pay.filter.KsPayGlobalProxy
import cn.norvavio.pdf.pay.filter.KsPayHttpManager
import cn.norvavio.pdf.pay.region.PayZoneProvider
import cn.norvavio.pdf.pay.shopwindow.ShopWindowCache
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.arouter.service.IPayConfigService
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.cloud.config.PayCloudConfig
import cn.norvavio.pdf.share.config.ShareConfigProvider
import cn.norvavio.pdf.share.util.AppNameUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import devkit.config.local.LocalDebugConfig

object Billing {
    private const val BANNER_CONFIG_KEY_S2 = "vip_banner_s2"

    private const val BANNER_CONFIG_KEY_BILLING_S3 = "vip_banner_billing_s3"

    private const val BANNER_CONFIG_KEY_BILLING_S4 = "vip_banner_billing_s4"

    // The billing style of this build is fixed to "s3"
    val bannerConfigKey = when ("s3") {
        "s2" -> BANNER_CONFIG_KEY_S2
        "s3" -> BANNER_CONFIG_KEY_BILLING_S3
        "s4" -> BANNER_CONFIG_KEY_BILLING_S4
        else -> BANNER_CONFIG_KEY_BILLING_S3
    }

    /**
     * 获取当前促销页配置信息
     */
    private var currentInfo: StyleConfig = StyleConfig()

    /**
     * Single shared instance: init calls initBilling on it, the receiver requeries products
     * through it and refreshBilling refreshes members on it.
     */
    val billingManager = BillingManager()

    /**
     * Listens for cloud-config refresh broadcasts once init has registered it. A missing state
     * extra reads as 0 and is ignored, so only the tag "_t_firebase" with state 1 triggers a
     * query.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            val tag = intent.getStringExtra("_t_cloud_control_tag")
            val state = intent.getIntExtra("_t_cloud_control_state", 0)
            // currentInfo is the style from the most recent loadStyle call, with whatever
            // condition that call had, so it is not necessarily the default style.
            if ("_t_firebase" == tag && state == 1) {
                billingManager.queryProducts(currentInfo)  // 收到配置刷新直接更新内部数据
            }
        }
    }

    @JvmStatic
    fun init() {
        // Only successful events act, and a failed login or logout does nothing. On logout the
        // font purchases are cleared, the stored member expiry is zeroed and
        // EditorPrivilegeChecker is refreshed.
        LoginEvents.addLoginListener { action, result ->
            if (action == LoginEvents.ACTION_LOGIN && result) {
                //登录--检查会员与免费开通权益
                val accountInfo = ShareConfig.getInstance().accountId
                // The permit requests block, so they leave the main thread the listener runs on.
                if (!AppNameUtils.isDomesticVersion(AppContext.getContext())) BackgroundExecutor.execute {
                    PayManager.checkMemberPermit(accountInfo)
                        //海外兜底方案--每次登录也检查一下试用权益
                        if (AppNameUtils.isOverseasVersion(AppContext.getContext())) {
                            // Runs in the same background task, after the member permit check, and
                            // only for overseas versions.
                            PayManager.fetchFreePermit()
                        }
                        //编辑权益检查开通
                        EditorPrivilegeChecker.checkPrivilege(accountInfo)
                }
            } else if (action == LoginEvents.ACTION_LOGOUT && result) {
                //退出登录--清除上一次权益
                PayManager.clearFontPurchases()
                // 0 is stored in place of the previous account's expiry time.
                ShareConfig.getInstance().setMemberExpireTime(0L)
                EditorPrivilegeChecker.refresh()
            }
        }

        // The receiver is live before loadStyle runs on the next line, so a refresh arriving in
        // between queries with the default-constructed StyleConfig.
        CloudConfig.getInstance().registerReceiver(AppContext.getContext(), receiver)
        // loadStyle with no condition returns the config for the billing manager and also sets
        // currentInfo.
        billingManager.initBilling(loadStyle())
        /*--初始化计费中心--*/
        BillingReporter.release()
        /*--初始化打点数据--*/
        BackgroundExecutor.execute(::runPayTask)
        initKsPay()
    }

    /**
     * Run on BackgroundExecutor from init to refresh the cached VIP shop-window data.
     */
    private fun runPayTask() {
        ShopWindowCache.refreshVipData()
    }

    /**
     * VIP means the user holds the editor privilege: an active membership, the trial period or a
     * free permit, as EditorPrivilegeChecker decides from the stored state.
     */
    @JvmStatic
    fun isVip(): Boolean {
        return EditorPrivilegeChecker.hasPrivilege()
    }

    @JvmStatic
    fun shouldHideAds(): Boolean {
        // Ads are hidden during the trial period or whenever EditorPrivilegeChecker reports ads
        // disabled; this does not depend on isVip.
        return PayManager.isInTrialPeriod() || !EditorPrivilegeChecker.isAdEnabled()
    }

    /***
     * 加载配置信息
     */
    @SuppressLint("VisibleForTests")
    @JvmStatic
    fun loadStyle(condition: StyleCondition? = null): StyleConfig {
        // Starts from the cloud PayCloudConfig page info. If that string is empty, parse is
        // skipped and every field keeps its StyleConfig default.
        var vipInfo: String = CloudConfig.getInstance().getConfig(PayCloudConfig::class.java).vipPageInfo
        // Non-release builds may take the page info from the local debug config
        if (!BaseBuildConfig.IS_RELEASE) {
            val debugConfig = LocalDebugConfig
            // When enabled, the cloud value is always replaced: by a stored "vip_page_info" entry
            // if getString returns one, otherwise by the inline sample JSON.
            if (debugConfig.isEnabled()) {
                val testInfo = "{\"billingStyle\":\"s3\",\"style\":\"s2\",\"bannerConfigKey\":\"vip_banner_billing_s3\",\"styleTag\":\"yearly_default\",\"groupName\":\"sku_a_20210804\",\"btn1SkuType\":\"monthly\",\"btn2SkuType\":\"annual\",\"btn2ShowFree\":true,\"persuadePage\":true,\"group\":[{\"styleTag\":\"g1\",\"network\":\"network1,network2\",\"utm_source\":\"source1,source2\",\"campaign_type\":\"ct1,ct2\",\"adgroup\":\"ad1,ad2\",\"func\":\"edit,scan\",\"groupName\":\"sku_a_20210814\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g2\",\"network\":\"network1, net, ne2t\",\"billingStyle\":\"s3\"},{\"styleTag\":\"g2\",\"campaign_type\":\"3.0\",\"network\":\"network1, net\",\"billingStyle\":\"s2\"},{\"styleTag\":\"g3\",\"utm_source\":\"google-play,test\",\"func\":\"launch,convert\",\"groupName\":\"sku_a_20210824\",\"billingStyle\":\"s2\"}]}"
                vipInfo = testInfo
                val localInfo = debugConfig.getString("vip_page_info", testInfo)
                if (localInfo != null) {
                    vipInfo = localInfo
                }
            }
        }
        val config = StyleConfig()
        config.condition = condition
        // Any parse error is swallowed. The config keeps whatever fields were set before the
        // failure and is still stored and returned.
        try {
            if (vipInfo.isNotEmpty()) {
                config.parse(vipInfo)
            }
        } catch (e: Throwable) {
        }
        // Each call replaces currentInfo, so getBillingStyle2, getStyleTag2, getGroupName2,
        // defaultGroupName and getDefaultStyle all change what getCurrentStyle and the receiver
        // see.
        currentInfo = config
        return config
    }

    /**
     * The style of the default condition; like every load it becomes the current style.
     */
    @JvmStatic
    fun getDefaultStyle(): StyleConfig {
        return loadStyle(null)
    }

    /**
     * The style of the most recent load.
     */
    @JvmStatic
    fun getCurrentStyle(): StyleConfig {
        return currentInfo
    }

    /**
     * Refreshes member state only and does not reload the style.
     */
    fun refreshBilling() {
        billingManager.refreshMembers()
    }

    @JvmStatic
    fun getBillingStyle2(condition: StyleCondition?): String {
        // Re-reads and re-parses the page info on every call instead of reading currentInfo.
        return loadStyle(condition).billingStyle
    }

    @JvmStatic
    fun getStyleTag2(condition: StyleCondition?): String {
        return loadStyle(condition).styleTag
    }

    /**
     * Group name for the null condition; each read reloads the style and resets currentInfo.
     */
    @JvmStatic
    val defaultGroupName: String
        get() {
            return getGroupName2()
        }

    @JvmStatic
    fun getGroupName2(condition: StyleCondition? = null): String {
        return loadStyle(condition).groupName
    }

    @JvmStatic
    fun buildBannerItems(productId: String?, showSubTitle: Boolean): List<ProductItem> {
        var defaultBanners = BannerConfig.getDefaultBanner(productId)
        // Falls back to the default list when getBanner returns null, in which case every banner
        // is paired with itself as its default.
        var banners = BannerConfig.getBanner(productId) ?: defaultBanners

        var result = mutableListOf<ProductItem>()
        // The no-ads image always comes first and uses itself as its default image.
        if (showSubTitle) {
            val noAdsImage = ProductItem()
            noAdsImage.img = R.drawable.pdf_pay_member_style_3_banner_no_ads
            noAdsImage.default = R.drawable.pdf_pay_member_style_3_banner_no_ads
            result.add(noAdsImage)
        }
        // Defaults are paired with banners by index. Example: showSubTitle true with two banners
        // and one default gives three items: the no-ads image, the first banner with default[0],
        // and the second banner with default -1.
        banners.forEachIndexed { index, any ->
            val item = ProductItem()
            item.img = any
            item.default = defaultBanners.getOrNull(index) ?: -1
            result.add(item)
        }
        return result
    }

    /**
     * Builds the KsPay config from the app context with this module's zone provider, HTTP fetcher
     * and group provider, then installs it as PayHost's global config.
     */
    fun initKsPay() {
        val config = PayConfigImpl.ConfigBuilder(AppContext.getContext())
            .setZoneProvider(PayZoneProvider())
            .setFetcher(KsPayHttpManager())
            .setGroupProvider(KsPayGlobalProxy())
            .build()
        PayHost.setConfig(config)
    }

    /**
     * Fluent builder over an ARouter postcard for the pay page URL. When there is no pay config
     * service or no payUrl, the postcard stays null; every with* call and navigation then does
     * nothing, and the with* calls still return the builder.
     */
    class PayRouteBuilder {

        companion object {
            private const val keyOrigin = "origin"
            private const val keyFuncType = "funcType"
            private const val keyShowAdBanner = "showAdBanner"
            private const val keyId = "id"
        }

        private var postcard: Postcard? = null

        /**
         * The route path is read once, at construction, so a later change of payUrl does not
         * affect an existing builder.
         */
        init {
            val service: IPayConfigService? = ShareConfigProvider.getInstance().getPayConfigService()
            val navigationPath = service?.payUrl
            navigationPath?.let {
                postcard = ARouter.getInstance().build(it)
            }
        }

        fun withOrigin(origin: String?): PayRouteBuilder {
            postcard?.withString(keyOrigin, origin)
            return this
        }

        fun withFuncType(funcType: String?): PayRouteBuilder {
            postcard?.withString(keyFuncType, funcType)
            return this
        }

        /**
         * Extras are added only when jumpIntent is non-null. The intent and the transition flag
         * are always added, and the enter and exit animation ids only when they are given.
         */
        fun withNextJumpIntent(
            jumpIntent: Intent?,
            needTransition: Boolean,
            enterAnimId: Int?,
            exitAnimId: Int?
        ): PayRouteBuilder {
            jumpIntent?.let {
                postcard?.withParcelable("activity_next_jump_intent", it)
                postcard?.withBoolean(
                    "activity_next_jump_intent_transition",
                    needTransition
                )
                enterAnimId?.let {
                    postcard?.withInt(
                        "activity_next_jump_intent_enter_anim",
                        it
                    )
                }
                exitAnimId?.let {
                    postcard?.withInt(
                        "activity_next_jump_intent_exit_anim",
                        it
                    )
                }
            }
            return this
        }

        fun withId(id: String?): PayRouteBuilder {
            postcard?.withString(keyId, id)
            return this
        }

        fun navigate(context: Context) {
            postcard?.navigation(context)
        }

        fun withShowAdBanner(show: Boolean): PayRouteBuilder {
            postcard?.withBoolean(keyShowAdBanner, show)
            return this
        }

        /**
         * A null activity returns without navigating. navigateFromActivity relies on the default
         * request code.
         */
        fun navigateForResult(activity: Activity?, requestCode: Int = 10086) {
            activity ?: return
            postcard?.navigation(activity, requestCode)
        }

        /**
         * Sets the postcard's own transition animations, separate from the next-jump animation
         * extras set by withNextJumpIntent.
         */
        fun withTransition(enterAnim: Int, exitAnim: Int): PayRouteBuilder {
            postcard?.withTransition(enterAnim, exitAnim)
            return this
        }

        fun navigateFromActivity(
            activity: Activity?
        ) {
            navigateForResult(
                activity
            )
        }
    }
}
