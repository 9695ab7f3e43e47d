/*
 * Resolves the app's distribution channel, trying in turn a cached preference, the channel
 * reader's package info and the manifest meta-data key KMO_CHANNEL, and caches the first non-empty
 * result. The channel code and other values come from the reader's extra-info map. A null at any
 * step falls through to null or the caller's default.
 */
package cn.norvavio.pdf.share.manager

import android.content.pm.PackageManager
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.BaseApplication
import com.channel.reader.sdk.ChannelReader

/**
 * 渠道信息帮助类
 *
 */
object ChannelHelper {

    // 依次读取缓存、渠道包信息和清单中的渠道号，读到后写入缓存
    @JvmStatic
    fun getChannel(default: String): String {
        // The cast requires the app context to be a BaseApplication.
        var preferences = (AppContext.getContext2() as BaseApplication).getPreferences()
        var channel = preferences.getString("channel", null)
        if (channel.isNullOrEmpty()) {
            // Passing "" as the default turns a missing value into an empty string, which falls
            // through to the manifest.
            channel = getChannelFromSource("")
            if (channel.isNullOrEmpty()) {
                channel = readManifestChannel()
            }
            if (!channel.isNullOrEmpty()) {
                // Only non-empty values are cached, so an empty result repeats both lookups on
                // every call.
                preferences.edit().putString("channel", channel).apply()
            }
        }
        // The default applies only to null. For example, a manifest value of "" is returned as "".
        return channel ?: default
    }

    private fun readManifestChannel(): String? {
        var channelValue : String? = null
        val context = AppContext.getContext2()
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // Any failure, including missing meta-data, leaves the value null.
            channelValue = appInfo.metaData?.getString("KMO_CHANNEL")
        } catch (ingore: Throwable) {

        }
        return channelValue
    }


    /**
     * 获取渠道码
     */
    @JvmStatic
    fun getChannelCode(default: String): String {
        return getChannelCodeOrDefault(default)
    }

    @JvmStatic
    fun getChannelCodeOrDefault(default: String): String {
        // A missing key or missing info returns the caller's default.
        return getChannelValue("channelCode") ?: return default
    }

    @JvmStatic
    fun getChannelFromSource(default: String): String {
        return ChannelReader.getChannel(AppContext.getContext2()) ?: default
    }

    @JvmStatic
    fun getChannelValue(key: String): String? {
        val config = ChannelReader.getChannelInfo(AppContext.getContext2()) ?: return null
        val exInfo = config.extraInfo ?: return null
        return exInfo[key]
    }

}
