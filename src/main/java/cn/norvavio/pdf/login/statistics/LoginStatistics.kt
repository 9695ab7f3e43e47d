package cn.norvavio.pdf.login.statistics

import android.os.Bundle
import cn.norvavio.pdf.login.auth.LoginResult
import cn.norvavio.pdf.share.manager.Analytics

/**
 * LoginStatistics
 * Description: 登录相关的统计上报 (event "login")
 */
object LoginStatistics {

    /**
     * One sign-in attempt: status "success"/"fail", the server code, the account type and the
     * page that asked for it.
     */
    @JvmStatic
    fun logLogin(status: String?, code: String?, type: String?, source: String?) {
        val bundle = Bundle()
        bundle.putString("status", status)
        bundle.putString("code", code)
        bundle.putString("type", type)
        bundle.putString("source", source)
        Analytics.logEvent("login", bundle)
    }

    @JvmStatic
    fun reportEvent(page: String?, action: String?, origin: String?, userStatus: String?, style: String?, provider: String?) {
        val bundle = Bundle()
        bundle.putString("page", page)
        bundle.putString("action", action)
        bundle.putString("origin", origin)
        bundle.putString("user_status", userStatus)
        bundle.putString("login_style", style)
        bundle.putString("provider", provider)
        Analytics.logEvent("login_page", bundle)
    }

    /**
     * A third-party sign-in's outcome, with what its LoginResult tells.
     */
    class Builder {
        private var status: String? = null
        private var source: String? = null
        private var message: String? = null
        private var result: LoginResult? = null

        fun setStatus(status: String?) = apply { this.status = status }

        fun setSource(source: String?) = apply { this.source = source }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setLoginResult(result: LoginResult?) = apply { this.result = result }

        fun report() {
            val bundle = Bundle()
            bundle.putString("status", status)
            bundle.putString("source", source)
            bundle.putString("message", message ?: result?.provider?.getDescription())
            bundle.putString("login_style", result?.loginStyle)
            bundle.putString("google_login_style", result?.googleLoginStyle)
            bundle.putBoolean("fallback", result?.fallback ?: false)
            bundle.putString("fallback_error", result?.fallbackError?.getDescription())
            Analytics.logEvent("login", bundle)
        }
    }
}
