/*
 * Runs a Facebook SDK read-permission login from a held activity and reports the outcome to one
 * SignInCallback. The callback must be set before showLoading. showLoading initializes the SDK if
 * needed, signs out any current token, registers a result handler on a lazily created
 * CallbackManager and then starts the login. The hosting activity must forward its results through
 * onActivityResult so the CallbackManager can dispatch them to that handler.
 */
package cn.norvavio.pdf.login.error.facebook

import android.content.Intent
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.error.ThirdLoginView
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.lang.ref.SoftReference

/**
 * FacebookLoginProvider
 * Description: 使用 Facebook 账号授权登录
 */
class FacebookLoginProvider(activity: BaseActivity) : ThirdLoginView {
    /**
     * A soft reference lets the activity be collected while this provider lives on; showLoading
     * reports a cleared reference as a LoginFailed error.
     */
    private val activityRef = SoftReference<BaseActivity?>(activity)

    override fun canLogin(): Boolean {
        return true
    }

    override fun getLoginState(): LoginConfig? {
        return null
    }

    override fun isLoggedIn(): Boolean {
        return false
    }

    override fun showLoading() {
        val activity = activityRef.get()
        if (activity == null) {
            callback?.onFailure("facebook", LoginError.LoginFailed("activity is destroy"))
            return
        }
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(AppContext.getApplication(), null)
        }
        // Logging out first forces a fresh authorization, so onSuccess reads the token produced by
        // this login.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut()
        }

        // The manager is kept across calls so that results forwarded by onActivityResult reach the
        // same manager that holds the registered callback.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create()
        }
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    // 授权成功
                    activityRef.get()?.showProgress(false)
                    // Passes the token of the current access token, which may be null.
                    callback?.onSuccess("facebook", AccessToken.getCurrentAccessToken()?.token)
                }

                override fun onError(error: FacebookException) {
                    callback?.onFailure("facebook", LoginError.LoginFailed(error.toString()))
                }

                override fun onCancel() {
                    // 授权取消
                }
            })
        LoginManager.getInstance().logInWithReadPermissions(
            activity,
            listOf(emailPermission, postsPermission)
        )
    }

    override fun onFinish(b1: Boolean?) {
        onLoginStateChanged(b1!!)
    }

    override fun setResultCallback(resultCallback: ThirdLoginView.ResultCallback?) {

    }

    override fun setLoginCallback(callback: ThirdLoginView.SignInCallback) {
        this.callback = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing until showLoading has created the manager.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    // Facebook 登录页返回时使用的请求码
    override fun isRequestCodeHandled(requestCode: Int): Boolean {
        return 64206 == requestCode
    }

    private var callback: ThirdLoginView.SignInCallback? = null
    private var callbackManager: CallbackManager? = null

    private val emailPermission = "email"
    private val postsPermission = "user_posts"

    fun onLoginStateChanged(loginSuccess: Boolean) {}
}
