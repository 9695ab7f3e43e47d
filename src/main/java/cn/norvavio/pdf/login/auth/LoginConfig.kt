/*
 * Holds the Google login style and silent flag, read from remote JSON by loadConfig. It starts
 * from the Firebase cloud-control value and, outside debug builds, prefers a non-empty
 * RemoteConfig string. An empty or unparsable result yields a default instance with style gls1
 * that is not silent.
 */
package cn.norvavio.pdf.login.auth

import app.config.RemoteConfig
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.pdf.share.config.CloudConfig
import cn.norvavio.pdf.share.util.JsonUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 *@Description: 存储储登录相关配置
 *
 */
class LoginConfig : Serializable {

    companion object {
        const val GOOGLE_LOGIN_STYLE_DEFAULT_LOGIN = "gls1"
        const val GOOGLE_LOGIN_STYLE_LINK_LOGIN = "gls2"
        const val GOOGLE_LOGIN_STYLE_AUTO_LOGIN = "gls3"

        const val GOOGLE_LOGIN_STYLE_LOCAL_DEFAULT = GOOGLE_LOGIN_STYLE_DEFAULT_LOGIN
        const val DEFAULT_LOGIN_SILENT = false
        const val DEFAULT_USE_LINK_LOGIN = false

        const val REMOTE_KEY = "login_config"

        fun loadConfig(): LoginConfig {
            // The value is cast to String, so a non-string result throws here instead of falling
            // back to the default.
            var configJsonStr: String = CloudConfig.getInstance().getFirebaseCloudControlValue(REMOTE_KEY, "") as String
            if (!BaseBuildConfig.DEBUG) {
                val jsonStr = RemoteConfig.getString(REMOTE_KEY, "")
                if (!jsonStr.isNullOrEmpty()) {
                    configJsonStr = jsonStr
                }
            }
            val config = if (configJsonStr.isNullOrEmpty()) null else parseConfig(configJsonStr)
            return config ?: LoginConfig()
        }

        fun parseConfig(configStr: String): LoginConfig? {
            // Any Throwable during parsing, including one from malformed JSON, is swallowed and
            // returned as null.
            return try {
                JsonUtils.fromJson(configStr, LoginConfig::class.java)
            } catch (ignore: Throwable) {
                null
            }
        }

    }

    /**
     * google 登录样式
     */
    @Expose
    @SerializedName("gp_login_style")
    var googleLoginStyle = GOOGLE_LOGIN_STYLE_DEFAULT_LOGIN

    @Expose
    @SerializedName("gp_login_silent")
    var googleLoginSilent = DEFAULT_LOGIN_SILENT

    /**
     * True only when the style is exactly "gls2".
     */
    fun googleLinkLogin() = GOOGLE_LOGIN_STYLE_LINK_LOGIN == googleLoginStyle
    /**
     * Joins the style and the silent flag with a dash; the defaults give "gls1-false".
     */
    fun getStatisticsStyle() = String.format("%s-%s", googleLoginStyle, googleLoginSilent)
    override fun toString(): String {
        return JsonUtils.toJson(this)
    }


}
