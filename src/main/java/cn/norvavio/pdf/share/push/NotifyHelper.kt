/*
 * Turns push data, made of a type string and an info JSON string, into a typed notification
 * object, and reports each attempt as a cloud_notify analytics event. parseNotifyTarget picks
 * PageNotifyData, FileNotifyData or VipPageNotifyData by type and parses info into it. It then
 * adds any error, page name or notify id to the event before sending it. sendTestMessage feeds the
 * notify remote-config JSON through an anonymous PushServer as if it were a received message.
 */
package cn.norvavio.pdf.share.push

import android.content.Intent

import app.config.RemoteConfig
import cn.norvavio.base.AppContext
import cn.norvavio.pdf.share.config2.JsonConfigParser
import cn.norvavio.pdf.share.push.payload.PushPayload
import cn.norvavio.pdf.share.util.AppNameUtils

import com.google.firebase.messaging.RemoteMessage

object NotifyHelper {

    /**
     * 发送本地测试用的推送消息
     */
    @JvmStatic
    fun sendTestMessage() {
        // Without a notify config entry, no test message is sent.
        val json = RemoteConfig.getJson("notify") ?: return

        object : PushServer() {
            override fun getPayloadClass(): Class<out PushPayload> {
                return MessagePayload::class.java
            }

            override fun getChannelId(): String {
                // The notification channel id is the app's name.
                return AppNameUtils.getAppName(AppContext.getContext())
            }
        }.onMessageReceived(RemoteMessage.Builder("test").run {
            addData("type", json.getString("type"))
            addData("info", json.getString("info"))
            build()
        })
    }

    /**
     * 解析 intent 里的推送消息 ，返回其对应的通知消息对象
     */
    @JvmStatic
    fun parseIntent(intent: Intent): JsonConfigParser? {
        return parseNotifyTarget(
            intent.getStringExtra("type"),
            intent.getStringExtra("info")
        )
    }


    /**
     * 解析推送消息，返回其对应的通知消息对象
     */
    @JvmStatic
    fun parseNotifyTarget(notifyType: String?, notifyInfo: String?): JsonConfigParser? {
        // A blank type returns null without sending any event.
        if (notifyType.isNullOrBlank()) {
            return null
        }
        val eventBuilder = PushMessageFactory.newBuilder().setType(notifyType)
        // Blank info or an empty object logs the error info is null and returns null.
        if (notifyInfo.isNullOrBlank() || notifyInfo == "{}") {
            eventBuilder.setError("info is null").send()
            return null
        }
        eventBuilder.setInfo(notifyInfo)

        var parseResult = true
        val notifyData: JsonConfigParser?
        when (notifyType) {
            "page" -> {
                val pageData = PageNotifyData()
                notifyData = pageData
                parseResult = pageData.parse(notifyInfo)
                eventBuilder.setEnterPage(pageData.pageName)
            }
            "file" -> {
                notifyData = FileNotifyData()
                parseResult = notifyData.parse(notifyInfo)
            }

            "billing" -> {
                val billingData = VipPageNotifyData()
                notifyData = billingData
                parseResult = billingData.parse(notifyInfo)
                eventBuilder.setNotifyId(billingData.vipPageInfoId)
            }

            else -> {
                notifyData = null
                // An unknown type still sends an event; parseResult stays true, so this error is
                // not overwritten below.
                eventBuilder.setError("type is error")
            }
        }

        if (!parseResult) {
            // This replaces any earlier error value, because the builder stores one value per key.
            eventBuilder.setError("info is error")
        }

        // Exactly one event is sent per call once the type is non-blank.
        eventBuilder.send()
        return notifyData
    }
}
