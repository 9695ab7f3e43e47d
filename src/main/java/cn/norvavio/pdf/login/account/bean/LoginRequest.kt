package cn.norvavio.pdf.login.account.bean

/**
 * Body of the account server's token exchange: a third-party token and the user's name.
 */
class LoginRequest(val token: String?, val name: String?)
