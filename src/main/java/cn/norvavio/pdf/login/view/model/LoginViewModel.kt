package cn.norvavio.pdf.login.view.model

import android.app.Application
import android.content.Intent
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.norvavio.pdf.login.auth.LoginCallback
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.auth.LoginManager
import cn.norvavio.pdf.login.error.LoginError
import cn.norvavio.pdf.login.model.result.LoginException
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper

/**
 * Google sign-in for the cloud pages (Google Drive tab, cloud accounts): signs in with the Drive
 * scope, records the account as the current cloud account and tells the page through loginResult
 * (server code, account name) or loginError.
 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val DRIVE_SCOPE = "https://www.googleapis.com/auth/drive"
    }

    val loginResult = MutableLiveData<Pair<String?, String?>>()
    val loginError = MutableLiveData<LoginException>()
    private var loginManager: LoginManager? = null

    fun startLogin(activity: FragmentActivity?) {
        activity ?: return
        cancelPending()
        val manager = LoginManager("cloud")
        manager.setScopes(listOf(DRIVE_SCOPE))
        loginManager = manager
        // The account chooser always opens, so another account can be added.
        val config = LoginConfig.loadConfig()
        config.googleLoginSilent = false
        manager.loginWithGoogle(activity, object : LoginCallback {
            override fun onSuccess(msg: String) {
                AccountCloudHelper.recordAccount()
                ShareConfig.getInstance().setGoogleDriveLoggedIn(true)
                loginResult.value = Pair(msg, AccountCloudHelper.getCurrentCloudAccountName())
            }

            override fun onError(error: LoginError) {
                loginError.value = LoginException(error)
            }
        }, config)
    }

    fun isLoginRequest(requestCode: Int): Boolean = loginManager?.handlesRequestCode(requestCode) ?: false

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loginManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Drops a sign-in in progress: its late results no longer reach the page.
     */
    fun cancelPending() {
        loginManager?.logout()
        loginManager = null
    }

    override fun onCleared() {
        cancelPending()
    }
}
