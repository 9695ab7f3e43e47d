package cn.norvavio.business.core

import android.content.Context
import cn.norvavio.business.strategy.AdStrategyManager
import com.mopub.network.KNetUtil
import com.mopub.network.request.HttpRequest
import com.mopub.network.response.IHttpResponse
import com.mopub.network.response.StringResponseCallback
import org.json.JSONObject

/**
 * 广告配置加载: when requests are on, asks the ad server (configUrl, with the channel) for the
 * strategies of the scenes and hands them to AdStrategyManager.
 */
object AdLoader {

    @Volatile
    var s2sEnabled = false
        private set

    @Volatile
    var configUrl: String? = null
        private set

    @JvmStatic
    fun init(context: Context, s2sEnabled: Boolean, requestEnabled: Boolean, configUrl: String, channel: String) {
        this.s2sEnabled = s2sEnabled
        this.configUrl = configUrl
        if (!requestEnabled) {
            return
        }
        val url = configUrl.trimEnd('?')
        val params = mapOf("channel" to channel, "package" to context.packageName)
        KNetUtil.getAsync(url, params, null, object : StringResponseCallback() {
            override fun onConvertBackground(request: HttpRequest, response: IHttpResponse): String {
                val body = super.onConvertBackground(request, response)
                // The answer is {"strategies": {scene id: strategy}}, or the strategies alone.
                val json = JSONObject(body)
                AdStrategyManager.update(json.optJSONObject("strategies") ?: json)
                return body
            }
        })
    }
}
