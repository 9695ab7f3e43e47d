/*
 * Models login failures as a sealed hierarchy in which each case carries a numeric code, an
 * optional string resource for a user-facing message and an optional raw info text. Callers read
 * code directly and pick between the localized message and the info text.
 */
package cn.norvavio.pdf.login.error

import cn.norvavio.base.AppContext
import cn.norvavio.pdf.login.R

/**
 * LoginError
 * Description:  定义了在登录过程中会出现的所有错误
 */
sealed class LoginError(val code: Int, private val messageId: Int? = null, private var info: String? = null) {

    companion object

    fun getMessage(): String? {
        // A null or non-positive id yields null, so Unknown and Unexpected never have a localized
        // message.
        return if (null == messageId || messageId <= 0) {
            null
        } else {
            AppContext.getContext2().resources.getString(messageId)
        }
    }

    fun getDescription(): String? {
        return info ?: getMessage()
    }

    object Cancel : LoginError(1, R.string.login_account_user_dialog_button_cancel, "cancel")

    object NoNetwork : LoginError(2, R.string.public_upload_no_net, "no net")

    object GoogleServiceError : LoginError(3, R.string.login_devices_error_google, "google service")

    /**
     * 登录失败
     */
    class LoginFailed(errorInfo: String) : LoginError(4, R.string.public_login_failed, errorInfo)

    object Unknown : LoginError(0)

    class Unexpected(errorInfo: String) : LoginError(100, messageId = null, info = errorInfo)
}
