/*
 * Starts Facebook or Google sign-in and keeps the resulting ThirdLoginPresenter as the current
 * handler. Each login method records the login type and stops with a NoNetwork error if the
 * network check fails. Otherwise it wraps a provider in a new presenter, sets its silent flag from
 * requestCode and calls checkAndLogin. Later calls to isLoggedIn, onActivityResult, logout and
 * handlesRequestCode go to that presenter, and they do nothing or return false before any login
 * has started. Set requestCode and scopes before logging in, because they are read only when the
 * presenter is built.
 */
package cn.norvavio.pdf.login.auth

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.error.ThirdLoginPresenter
import cn.norvavio.pdf.login.error.facebook.FacebookLoginProvider
import cn.norvavio.pdf.login.google.GoogleLoginHandler
import cn.norvavio.pdf.share.manager.PermissionManager
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.NetworkUtil

/**
 *@Description: 逻辑处理类
 *
 */
class LoginManager constructor(private val clientId: String? = null, private val checkInstalled: Boolean = true) {
    private var loginHandler: ThirdLoginPresenter? = null
    /**
     * Besides identifying the result, this sets the silent flag. Google logins are silent only at
     * 1001, which is the default, and Facebook logins only at 1003.
     */
    private var requestCode: Int = 1001
    private var scopes: List<String>? = null

    fun isLoggedIn(): Boolean {
        return loginHandler?.isLoggedIn() ?: false
    }

    fun loadLoginConfig() = LoginConfig.loadConfig()


    /**
     * Reloads the remote config on each call instead of reusing one held here.
     */
    fun getStatisticsStyle2(): String = loadLoginConfig().getStatisticsStyle()

    fun getRequestCode() = requestCode

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loginHandler?.onActivityResult(requestCode, resultCode, data)
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setScopes(scopes: List<String>?) {
        this.scopes = scopes
    }

    /**
     * 登录Facebook
     */
    fun loginWithFacebook(activity: BaseActivity, listener: LoginCallback): Boolean {
        PermissionManager.getInstance().setLoginType("facebook")
        // On failure the previous handler stays in place, so a later onActivityResult still
        // reaches it.
        if (!NetworkUtil.isNetworkAvailable(activity, checkInstalled)) {
            listener.onError(LoginError.NoNetwork)
            return false
        }
        val facebookHandler = FacebookLoginProvider(activity)
        val tpl = ThirdLoginPresenter(facebookHandler, listener, clientId)
        tpl.setSilent(requestCode == 1003)
        loginHandler = tpl
        return tpl.checkAndLogin()
    }

    /**
     * 登录google
     * @param loginConfig google登录配置 [LoginConfig.loadConfig]
     * @return 是否触发到登录逻辑了
     */
    fun loginWithGoogle(activity: FragmentActivity,
                        listener: LoginCallback, loginConfig: LoginConfig,
                        activityResultEnabled: Boolean = true): Boolean {
        PermissionManager.getInstance().setLoginType("google")
        if (!NetworkUtil.isNetworkAvailable(activity, checkInstalled)) {
            listener.onError(LoginError.NoNetwork)
            return false
        }
        val googleHandler = GoogleLoginHandler(activity, loginConfig, true, activityResultEnabled, scopes)
        val tpl = ThirdLoginPresenter(googleHandler, listener, clientId)
        tpl.setSilent(requestCode == 1001)
        loginHandler = tpl
        return tpl.checkAndLogin()
    }


    /**
     * 重新load配置文件，静默登录
     * @param activity      宿主activity
     * @param listener      登录结果的回调监听
     * @param googleSilent  是否为静默登录，传 null 则使用配置
     * @return              返回是否触发到登录逻辑
     */
    fun loginWithGoogleSilent(activity: FragmentActivity, listener: LoginCallback, googleSilent: Boolean?): Boolean {
        val config = loadLoginConfig()
        // A non-null argument overrides the freshly loaded silent flag; null keeps the remote
        // value.
        googleSilent?.apply { config.googleLoginSilent = this }
        return loginWithGoogle(activity, listener, config)
    }

    fun logout() {
        loginHandler?.onFinish(false)
    }

    fun handlesRequestCode(requestCode: Int): Boolean {
        return loginHandler?.isRequestCodeHandled(requestCode) ?: false
    }
}
