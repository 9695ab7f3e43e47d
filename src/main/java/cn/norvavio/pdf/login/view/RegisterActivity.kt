package cn.norvavio.pdf.login.view

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.login.R
import cn.norvavio.pdf.login.account.LoginEvents
import cn.norvavio.pdf.share.http.CloudHttpClient
import cn.norvavio.pdf.share.network.netUtils.CloudHeaders
import cn.norvavio.pdf.share.network.netUtils.CloudHttpResult
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import cn.norvavio.pdf.share.util.ToastUtils
import com.google.gson.JsonParser

/**
 * RegisterActivity
 * Description: 第三方网页登录: shows the provider's sign-in page. When the page hands back a code
 * (pdflogin://oauth/callback?code=...), the code is exchanged with the account server and the user
 * is saved; the page that started the sign-in hears it through LoginEvents.
 */
class RegisterActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_FROM = "from"
        private const val EXTRA_PROVIDER = "provider"
        const val CALLBACK = "pdflogin://oauth/callback"

        @JvmStatic
        fun launch(url: String?, title: String?, from: String?, provider: String?) {
            val context = AppContext.getContext2()
            val intent = Intent(context, RegisterActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_PROVIDER, provider)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private var webView: WebView? = null

    override fun initLayout() {
        setContentView(R.layout.activity_cloud_register_layout)
    }

    override fun initViews() {
        requireViewById<TextView>(R.id.register_title).text = intent.getStringExtra(EXTRA_TITLE)
        val web = requireViewById<WebView>(R.id.register_web)
        webView = web
        web.settings.javaScriptEnabled = false
        web.webViewClient = object : WebViewClient() {
            @Deprecated("kept for the WebView versions that call it")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }
        }
        intent.getStringExtra(EXTRA_URL)?.let { web.loadUrl(it) }
    }

    /**
     * True when url is the callback that ends the sign-in.
     */
    fun handleUrl(url: String?): Boolean {
        if (url == null || !url.startsWith(CALLBACK)) {
            return false
        }
        val code = Uri.parse(url).getQueryParameter("code")
        showProgress(false)
        Thread {
            val ok = exchange(code)
            runOnUiThread {
                dismissProgress()
                if (!ok) {
                    ToastUtils.show(this, getString(R.string.login_account_failed_check_account_and_password))
                }
                finish()
            }
        }.start()
        return true
    }

    private fun exchange(code: String?): Boolean {
        return try {
            val url = String.format("%s/api/v3/oauth/token?code=%s", "https://login-api.example", code)
            val result = CloudHttpResult(CloudHttpClient.get(url, CloudHeaders.build(url, "")))
            if (result.isOk) {
                LoginEvents.saveUserInfo(JsonParser.parseString(result.result).asJsonObject, applicationContext)
            }
            result.isOk
        } catch (e: Exception) {
            false
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }
}
