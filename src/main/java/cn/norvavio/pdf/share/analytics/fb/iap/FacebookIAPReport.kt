/*
 * Holds the on/off switch for automatic in-app-purchase reporting, which starts enabled and is
 * refreshed from remote config. First use of the object registers a cloud-config receiver and
 * queues an initial read on the Facebook SDK executor. Broadcasts tagged "_t_firebase" with state
 * 1 queue further reads. Each read parses the "firebase_switch" JSON and keeps the current value
 * when the text is empty or cannot be parsed. The flag is an AtomicBoolean because executor tasks
 * write it.
 */
package cn.norvavio.pdf.share.analytics.fb.iap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.norvavio.base.AppContext
import cn.norvavio.base.BaseBuildConfig
import cn.norvavio.base.util.LogUtils
import cn.norvavio.pdf.share.config.CloudConfig
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.concurrent.atomic.AtomicBoolean

object FacebookIAPReport {

    private val gson = Gson()

    // 是否开启自动上报，默认开启
    private val autoReportEnabled = AtomicBoolean(true)

    private val remoteUpdated = AtomicBoolean(false)

    // 调试日志的支持
    private val logEnabled = !BaseBuildConfig.IS_RELEASE

    private val timeoutMillis = 10000L

    // 调试日志
    fun logDebug(log: () -> String) {
        // The lambda is invoked only here, so message strings are never built in release builds.
        if (logEnabled) {
            LogUtils.log("FBIAPR", log.invoke())
        }
    }

    init {
        // 本地的开关
        logDebug { "facebook auto iap report enable: ${autoReportEnabled.get()}, local" }
        // 远端的开关，通过 |autoReportEnabled.get()| 控制当前的状态
        CloudConfig.getInstance().registerReceiver(AppContext.getContext2(), object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 收到云端开关的广播后，在子线程中重新解析
                if (null == intent) {
                    return
                }
                val tag = intent.getStringExtra("_t_cloud_control_tag")
                // A missing state extra reads as 0, so only an explicit state of 1 triggers a
                // re-read.
                val state = intent.getIntExtra("_t_cloud_control_state", 0)

                //判断是否是指定的tag类型，同时状态是否为1
                if ("_t_firebase" == tag && state == 1) {
                    FacebookSdk.getExecutor().execute {
                        // 重新读取远端的开关
                        autoReportEnabled.set(readFirebaseSwitch())

                        logDebug { "facebook auto iap report enable: ${autoReportEnabled.get()}, remote update" }
                    }
                }
            }
        })
        // 在子线程去获取远端的开关
        FacebookSdk.getExecutor().execute {
            // 重新获取远端的值
            refreshAutoReportState()
        }
    }

    private fun refreshAutoReportState() {
        autoReportEnabled.set(readFirebaseSwitch())
        logDebug { "facebook auto iap report enable: ${autoReportEnabled.get()}, remote" }
    }

    /**
     * Example: {"fb_iap_auto_report":false} yields false, while malformed text fails the parse and
     * leaves the current value in place.
     */
    private fun readFirebaseSwitch(): Boolean {
        // 读取远端对应的配置信息，解析有效时使用远端的值
        var enable: Boolean
        // 获取对应的value
        val foundValue: String = CloudConfig.getInstance().getFirebaseCloudControlValue("firebase_switch", "")
        if (foundValue.isNotEmpty()) {
            val obj =  try { gson.fromJson(foundValue, CloudSwitch::class.java) } catch (e: Throwable) { null }
            // Only a null result, from a failed parse or a JSON null, falls back to the current
            // flag.
            enable = obj?.isEnabled()?:autoReportEnabled.get()
        } else {
            enable = autoReportEnabled.get()
        }
        // 返回操作的控制结果
        return enable
    }

    /**
     * 用于解析云端的开关状态
     */
    private class CloudSwitch {
        @Expose
        @SerializedName("fb_iap_auto_report")
        private var enabled : Boolean = false

        fun isEnabled(): Boolean {
            return enabled
        }
    }

}
