/*
 * Hosts a Google login that starts as soon as the activity is created. onCreate builds a
 * LoginManager from the intent's origin and config, reports a page-show event and starts the
 * login. Results from other activities return through onActivityResult and are forwarded to that
 * manager. Its callback finishes the page on success, or sets a canceled result carrying the error
 * description and code. A back press and onDestroy both log the manager out and drop it.
 */
package cn.norvavio.pdf.login.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.login.auth.LoginCallback
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.auth.LoginManager
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.databinding.ActivitySingleLoginBinding
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.login.statistics.LoginStatistics
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * SingleLoginActivity
 * Description: 独立的登录页面
 */
@Route(path = "/pdfLogin/account/SingleLoginActivity")
class SingleLoginActivity : BaseActivity() {
    private var loginController: LoginManager? = null
    private var binding: ActivitySingleLoginBinding? = null

    override fun initLayout() {
        binding = DataBindingUtil.setContentView<ActivitySingleLoginBinding>(this,
            R.layout.activity_single_login_layout)
    }

    override fun initViews() {

    }

    /**
     * Reads the caller's flag and defaults to false when the extra is absent or the intent is
     * null.
     */
    override fun needRequestPermission() = intent?.getBooleanExtra("_key_login_request_permission", false) ?: false
    override fun onStart() {
        super.onStart()
        PermissionManager.getInstance().requestPermission(this, 22375)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginController?.logout()
        loginController = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isFinishing) {
            return
        }
        // A result whose code the manager does not handle, or one that arrives with no manager,
        // closes the page. A manager that is already logged in ignores the result.
        loginController?.let {
            if (it.isLoggedIn()) {
                return
            }
            if (it.handlesRequestCode(requestCode)) {
                showProgressDialog(false,true,true)
                it.onActivityResult(requestCode, resultCode, data)
            } else {
                dismissProgress()
                finish()
            }
        } ?: run {
            dismissProgress()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLogin()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        loginController?.logout()
        loginController = null
    }

    private fun startLogin() {
        val share = ShareConfig.getInstance()
        share.resetLoginState()
        val whichApp = intent.getIntExtra("_key_login_which_app", 1)
        val origin = intent.getStringExtra("origin")
        val serial = intent.getSerializableExtra("_key_login_cofig")
        // The safe cast turns a missing or differently typed extra into null, and loginWithGoogle
        // then falls back to LoginConfig.loadConfig().
        val loginConfig = serial as? LoginConfig
        // Defaults to true when the caller does not pass the flag.
        val noBgColor = intent.getBooleanExtra("_key_login_backoff", true)
        loginController = LoginManager(origin)

        // The statistics style comes from the passed config and falls back to the manager's own
        // style when no config was given.
        LoginStatistics.reportEvent("login_page", "show", origin, share.getUserStatus().toString(), loginConfig?.getStatisticsStyle() ?: loginController?.getStatisticsStyle2(), "google")

        showProgress(false)
        loginController?.loginWithGoogle(this, object : LoginCallback {
            override fun onSuccess(result: String) {
                if (isFinishing) return
                dismissProgress()
                LoginEvents.onLoginSuccess(this@SingleLoginActivity, result, "single", "google", null)
                finish()
            }

            override fun onError(error: LoginError) {
                if (isFinishing) return
                dismissProgress()
                // A Cancel error shows no toast, and neither does any error without a message,
                // such as Unknown or Unexpected.
                if (error !is LoginError.Cancel && !error.getMessage().isNullOrEmpty()) {
                    ToastUtils.show(this@SingleLoginActivity, error.getMessage())
                }
                val result = Intent()
                result.putExtra("error", error.getDescription())
                result.putExtra("code", error.code)
                // Every error ends with RESULT_CANCELED, so the caller tells the cases apart by
                // the code extra, for example 2 for NoNetwork.
                setResult(Activity.RESULT_CANCELED, result)
                finish()
            }
        }, loginConfig ?: LoginConfig.loadConfig(), noBgColor)
    }
}
