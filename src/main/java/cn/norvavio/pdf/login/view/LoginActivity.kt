package cn.norvavio.pdf.login.view

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.login.auth.LoginCallback
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.auth.LoginManager
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.signin.email.EmailLoginTask
import cn.norvavio.pdf.login.signin.third.DropboxLogin
import cn.norvavio.pdf.login.signin.third.FacebookLogin
import cn.norvavio.pdf.login.signin.third.TwitterLogin
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.LoginUtil

/**
 * LoginActivity
 * Description: 登录页面: email and password, or a Google, Facebook, Dropbox or Twitter account.
 * The page that opened it gets RESULT_OK once the user is signed in.
 */
class LoginActivity : BaseActivity() {
    private var loginController: LoginManager? = null
    private var emailView: EditText? = null
    private var passwordView: EditText? = null
    private var errorView: TextView? = null

    // Browser sign-ins (RegisterActivity) end here: any sign-in while the page is open closes it.
    private val loginListener: (String, Boolean) -> Unit = { action, result ->
        if (action == LoginEvents.ACTION_LOGIN && result) {
            onSignedIn(LoginEvents.getCurrentUser()?.provider)
        }
    }

    override fun initLayout() {
        setContentView(R.layout.activity_cloud_login_layout)
    }

    override fun initViews() {
        emailView = findViewById(R.id.login_email)
        passwordView = findViewById(R.id.login_password)
        errorView = findViewById(R.id.login_error)
        requireViewById<View>(R.id.login_button).setOnClickListener { loginWithEmail() }
        requireViewById<View>(R.id.login_google).setOnClickListener { loginWithGoogle() }
        requireViewById<View>(R.id.login_facebook).setOnClickListener { loginWithFacebook() }
        requireViewById<View>(R.id.login_dropbox).setOnClickListener { DropboxLogin(this).startOAuth() }
        requireViewById<View>(R.id.login_twitter).setOnClickListener { TwitterLogin(this).startOAuth() }
        requireViewById<View>(R.id.login_facebook_web).setOnClickListener { FacebookLogin(this).startOAuth() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginEvents.addLoginListener(loginListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginEvents.removeLoginListener(loginListener)
        loginController?.logout()
        loginController = null
    }

    private val thirdCallback = object : LoginCallback {
        override fun onSuccess(msg: String) {
            dismissProgress()
            onSignedIn(LoginEvents.getCurrentUser()?.provider)
        }

        override fun onError(error: LoginError) {
            dismissProgress()
            if (error !is LoginError.Cancel) {
                showError(error.getMessage() ?: getString(R.string.public_login_failed))
            }
        }
    }

    private fun loginWithEmail() {
        val email = emailView?.text?.toString()?.trim() ?: ""
        val password = passwordView?.text?.toString() ?: ""
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.login_account_empty))
            return
        }
        showError(null)
        showProgress(false)
        EmailLoginTask(email, password, object : LoginCallback {
            override fun onSuccess(msg: String) {
                dismissProgress()
                // The server answers "ok" or an error code such as "PasswordError".
                if (msg == "ok") {
                    onSignedIn("email")
                } else {
                    showError(getString(R.string.login_account_failed_check_account_and_password))
                }
            }

            override fun onError(error: LoginError) {
                dismissProgress()
                showError(error.getMessage() ?: getString(R.string.public_login_failed))
            }
        }).start()
    }

    private fun loginWithGoogle() {
        showError(null)
        val controller = LoginManager(LoginUtil.loginFrom)
        loginController = controller
        showProgress(false)
        if (!controller.loginWithGoogle(this, thirdCallback, LoginConfig.loadConfig())) {
            dismissProgress()
        }
    }

    private fun loginWithFacebook() {
        showError(null)
        val controller = LoginManager(LoginUtil.loginFrom)
        // 1003: the Facebook token is exchanged with the account server, which makes the app's user.
        controller.setRequestCode(1003)
        loginController = controller
        showProgress(false)
        if (!controller.loginWithFacebook(this, thirdCallback)) {
            dismissProgress()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val controller = loginController
        if (controller != null && controller.handlesRequestCode(requestCode)) {
            controller.onActivityResult(requestCode, resultCode, data)
        } else {
            dismissProgress()
        }
    }

    private fun showError(text: String?) {
        errorView?.text = text
        errorView?.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun onSignedIn(provider: String?) {
        if (isFinishing) return
        LoginEvents.onLoginSuccess(this, "ok", LoginUtil.loginFrom, provider, null)
        finish()
    }
}
