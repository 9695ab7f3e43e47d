package cn.norvavio.pdf.login.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.login.account.bean.LoginUser
import cn.norvavio.pdf.login.auth.LoginConfig
import cn.norvavio.pdf.login.auth.LoginResult
import cn.norvavio.pdf.login.statistics.LoginStatistics
import cn.norvavio.pdf.share.ShareConfig
import cn.norvavio.pdf.share.util.JsonUtils
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the signed-in user: saves what the account server answered, tells the listeners of each
 * sign-in and sign-out, and hands the result back to the page that asked for the sign-in.
 */
object LoginEvents {
    const val ACTION_LOGIN = "login"
    const val ACTION_LOGOUT = "logout"

    private const val PREFS = "pdf_login_user"
    private const val KEY_USER = "user"
    private const val KEY_CONFIG = "login_config"
    private const val KEY_REAL_STYLE = "real_login_style"

    private val listeners = CopyOnWriteArrayList<(String, Boolean) -> Unit>()
    private var currentUser: LoginUser? = null
    private var loaded = false

    private fun prefs() = AppContext.getContext2().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun addLoginListener(listener: (String, Boolean) -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeLoginListener(listener: (String, Boolean) -> Unit) {
        listeners.remove(listener)
    }

    /**
     * Saves the user of a third-party sign-in, with the login configuration and the style that was
     * really used.
     */
    @JvmStatic
    fun saveThirdUserInfo(json: JsonObject, context: Context, config: LoginConfig?, result: LoginResult?) {
        val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(KEY_CONFIG, config?.let { JsonUtils.toJson(it) })
        editor.putString(KEY_REAL_STYLE, result?.loginStyle)
        editor.apply()
        saveUserInfo(json, context)
    }

    /**
     * Saves the user from the account server's answer ("userid", "name", "email", ...) and tells
     * the listeners that a user signed in.
     */
    @JvmStatic
    fun saveUserInfo(json: JsonObject, context: Context) {
        val user = JsonUtils.fromJson(json.toString(), LoginUser::class.java) ?: return
        if (user.userId.isNullOrEmpty()) {
            return
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_USER, JsonUtils.toJson(user)).apply()
        synchronized(this) {
            currentUser = user
            loaded = true
        }
        writeShareConfig(user)
        notifyListeners(ACTION_LOGIN, true)
    }

    @JvmStatic
    @Synchronized
    fun getCurrentUser(): LoginUser? {
        if (!loaded) {
            val json = prefs().getString(KEY_USER, null)
            currentUser = if (json.isNullOrEmpty()) null else JsonUtils.fromJson(json, LoginUser::class.java)
            loaded = true
        }
        return currentUser
    }

    /**
     * The sign-in page calls this once the user is signed in: the page that opened it gets
     * RESULT_OK (with "result", "from" and "provider" extras, over any given data).
     */
    @JvmStatic
    fun onLoginSuccess(activity: Activity, result: String?, from: String?, provider: String?, data: Intent?) {
        val intent = data ?: Intent()
        intent.putExtra("result", result)
        intent.putExtra("from", from)
        intent.putExtra("provider", provider)
        activity.setResult(Activity.RESULT_OK, intent)
        LoginStatistics.reportEvent("login_page", "success", from, "1", getRealLoginStyle(), provider)
    }

    @JvmStatic
    fun logout() {
        val hadUser = getCurrentUser() != null
        prefs().edit().remove(KEY_USER).remove(KEY_REAL_STYLE).apply()
        synchronized(this) {
            currentUser = null
            loaded = true
        }
        writeShareConfig(null)
        if (hadUser) {
            notifyListeners(ACTION_LOGOUT, true)
        }
    }

    /**
     * The login configuration of the last third-party sign-in.
     */
    @JvmStatic
    fun getLoginConfig(): LoginConfig? {
        val json = prefs().getString(KEY_CONFIG, null)
        return if (json.isNullOrEmpty()) null else LoginConfig.parseConfig(json)
    }

    /**
     * The Google sign-in style that the last sign-in really used ("gls1", "gls2", "gls3").
     */
    @JvmStatic
    fun getRealLoginStyle(): String? = prefs().getString(KEY_REAL_STYLE, null)

    private fun writeShareConfig(user: LoginUser?) {
        val share = ShareConfig.getInstance()
        share.setUserId(user?.userId)
        share.setUserKey(user?.userKey)
        share.setAccessToken(user?.accessToken)
        share.setToken(user?.accessToken)
        share.setSessionId(user?.sessionId)
        share.setOpenId(user?.openId)
        share.setAccountId(user?.email)
        share.setHeadSymbolText(user?.headSymbol())
    }

    private fun notifyListeners(action: String, result: Boolean) {
        val notify = Runnable { listeners.forEach { it(action, result) } }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run()
        } else {
            Handler(Looper.getMainLooper()).post(notify)
        }
    }
}
