package cn.norvavio.pdf.login.model.result

import cn.norvavio.pdf.login.error.LoginError

/**
 * A failed sign-in as the pages see it: the LoginError code and its text.
 */
class LoginException(val code: Int, message: String?) : Exception(message) {
    constructor(error: LoginError) : this(error.code, error.getDescription())
}
