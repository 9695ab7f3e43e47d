/*
 * Plain holder for a third-party login outcome: tokens, profile fields, the provider and fallback
 * details, each starting as null or false.
 */
package cn.norvavio.pdf.login.auth

import cn.norvavio.pdf.login.error.LoginError

/**
 *@Description: 登录结果回传类
 *
 */

class LoginResult {
    var token: String? = null

    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var avatarUrl: String? = null

    var verified = false

    var provider: LoginError? = null

    var fallbackProvider: LoginError? = null

    var idToken: String? = null
    var googleLoginStyle: String? = null
    var loginStyle: String? = null
    var fallback = false
    var fallbackError: LoginError? = null

    /**
     * False when the name is null and when it is empty.
     */
    fun hasName() = !name.isNullOrEmpty()

}
