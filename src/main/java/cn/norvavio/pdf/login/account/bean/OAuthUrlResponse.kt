package cn.norvavio.pdf.login.account.bean

/**
 * Answer of /api/v3/oauth/url: the provider's sign-in page.
 */
class OAuthUrlResponse {
    var result: String? = null
    var url: String? = null
}
