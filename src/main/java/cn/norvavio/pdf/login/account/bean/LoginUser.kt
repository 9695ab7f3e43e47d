package cn.norvavio.pdf.login.account.bean

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the account server describes it.
 */
class LoginUser {
    @SerializedName("userid")
    var userId: String? = null

    @SerializedName("userkey")
    var userKey: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("sessionid")
    var sessionId: String? = null

    @SerializedName("access_token")
    var accessToken: String? = null

    @SerializedName("openid")
    var openId: String? = null

    /**
     * "email", "google", "facebook", "dropbox" or "twitter".
     */
    @SerializedName("provider")
    var provider: String? = null

    /**
     * The letter shown in the round avatar badge.
     */
    fun headSymbol(): String {
        val text = if (!name.isNullOrEmpty()) name else email
        return text?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: ""
    }
}
