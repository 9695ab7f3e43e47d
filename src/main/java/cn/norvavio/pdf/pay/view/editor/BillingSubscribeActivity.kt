/*
 * Hosts a full-screen subscription page. It takes the passed StyleConfig, or loads one for
 * funcType and itemId, then places the fragment routed for that config's billing style into
 * fl_content. The @Autowired fields must be filled before initData runs, since openBillingFragment
 * reads them. Activity results are forwarded to the fragments, and permissions are requested again
 * on every resume.
 */
package cn.norvavio.pdf.pay.view.editor

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.databinding.ActivityPdfPayEditorBillingSubscriptionLayoutBinding
import cn.norvavio.pdf.pay.model.StyleCondition
import cn.norvavio.pdf.pay.model.StyleConfig
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/payPay/pay/view/editor/BillingSubscribeActivity")
class BillingSubscribeActivity : BaseActivity() {
    private lateinit var binding: ActivityPdfPayEditorBillingSubscriptionLayoutBinding

    @Autowired(name = "origin")
    @JvmField
    var originFrom: String? = null
    @Autowired(name = "showAdBanner")
    @JvmField
    var showAdBanner: Boolean = false
    @Autowired(name = "billing_config_bean")
    @JvmField
    var vipPageInfoItem: StyleConfig? = null

    @Autowired(name = "funcType")
    @JvmField
    var funcType = ""

    @Autowired(name = "id")
    @JvmField
    var itemId = ""

    /**
     * True only when the intent holds this flag set to true; a null intent or an absent extra
     * gives false.
     */
    fun isNoRequestPermission(): Boolean {
        return intent?.getBooleanExtra("intent_no_request_permissions", false) == true
    }

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_billing_subscription_layout)
    }

    override fun initData() {
        openBillingFragment()
        initListeners()
    }

    override fun initImmersionBar(immersionBar: ImmersionBar) {
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR)
                .fullScreen(true)
    }

    /** 打开获取VIP支持信息页 */
    private fun openBillingFragment() {
        // An injected StyleConfig wins. Only when none was passed is a style loaded from the func
        // type and item id, which both default to empty strings.
        val config = vipPageInfoItem ?: Billing.loadStyle(StyleCondition.ConditionBuilder()
                .withFunc(funcType).withId(itemId).build())
        var path = "/payPay/pay/view/billing/fragment/style3"
        // Only s2 and s4 change the route. s3 and any other style fall back to the style3
        // fragment, so a config with billingStyle "s5" still opens style3.
        when (config.billingStyle) {
            "s2" -> path = "/payPay/pay/view/billing/fragment/style2"
            "s4" -> path = "/payPay/pay/view/billing/fragment/style4"
            "s3" -> {
            }
        }

        //打开购买VIP页面
        val fragment = ARouter.getInstance().build(path)
                .withSerializable("billing_config_bean", config)
                .withString("origin", originFrom)
                .withBoolean("_key_login_request_permission", isNoRequestPermission())
                .withBoolean("showAdBanner", showAdBanner)
                .navigation() as? Fragment
        // A route that resolves to nothing, or to something other than a Fragment, leaves
        // fl_content empty. A BaseBillingFragment also gets a close callback that finishes this
        // activity.
        fragment?.apply {
            replaceFragment(R.id.fl_content, this)
            (this as? BaseBillingFragment<*>)?.run { onCloseCallback = { finish() } }
        }
    }

    private fun initListeners() {
    }

    private fun requestPermission() {
        PermissionManager.getInstance().requestPermissions(this, 22372)
    }

    /**
     * Every attached fragment receives every result, so each fragment has to check requestCode
     * itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentList = supportFragmentManager.fragments
        if (fragmentList.size > 0) {
            for (fragment in fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The request is issued on each resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        requestPermission()
    }
}
