/*
 * Receives Firebase messages, turns their data into a payload and a target Intent, and posts a
 * notification that opens it. A "push" data entry is parsed with the subclass's payload class;
 * without it, a "type" entry builds a MessagePayload and reports a show event.
 * PushIntentFactory.createIntent supplies the Intent. A notification appears only when that Intent
 * exists and the message has a notification part, or, in debug builds with RemoteConfig enabled,
 * with placeholder text. Subclasses supply the payload class and the channel id, and may override
 * the icon.
 */
package cn.norvavio.pdf.share.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.LogUtils;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.push.payload.PushPayload;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.config.RemoteConfig;

import java.util.Map;

public abstract class PushServer extends FirebaseMessagingService {

    private static final String tag = PushServer.class.getSimpleName();

    /**
     * 默认的 Key 匹配
     */
    private String pushKey = "push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.debug(tag, "From: " + remoteMessage.getFrom());
        handleData(remoteMessage);
    }

    /**
     * 获取 push event 解析的 Payload
     *
     * @return class
     */
    public abstract Class<? extends PushPayload> getPayloadClass();

    /**
     * 为 Android o 以及以上系统创建频道
     *
     * @return id
     */
    public abstract String getChannelId();

    /**
     * 设置通知的 Icon
     */
    public int getSmallIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * 处理数据
     *
     * @param remoteMessage message
     */
    private void handleData(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        LogUtils.debug(tag, "Message data payload: " + data);

        PushPayload payload = null;
        // An empty data map leaves payload null, which createIntent turns into a plain app-launch
        // intent.
        if (data.size() > 0) {
            String pushData = data.get(pushKey);
            if (!TextUtils.isEmpty(pushData)) {
                // The parsed class must report a code that createIntent knows (1 or 2); otherwise
                // no Intent is built and no notification is shown.
                payload = PushIntentFactory.parsePayload(pushData, getPayloadClass());
            } else {
                String type = data.get("type");
                String info = data.get("info");
                if (!TextUtils.isEmpty(type)) {
                    PushMessageFactory.newBuilder().setAction("show").send();
                    MessagePayload messagePayload = new MessagePayload();
                    messagePayload.setTypeName(type);
                    messagePayload.setInfo(info);
                    payload = messagePayload;
                }
            }
        }

        Intent pushIntent = PushIntentFactory.createIntent(
                AppContext.getContext(),
                payload);

        if (remoteMessage.getNotification() != null && pushIntent != null) {
            showNotification(
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(),
                    pushIntent);
        } else if (BaseBuildConfig.debug && RemoteConfig.INSTANCE.isEnabled() && pushIntent != null) {
            showNotification(
                    "test",
                    "test",
                    pushIntent);
        }
    }

    /**
     * 显示通知
     *
     * @param title title
     * @param body  body
     * @param intent pending
     */
    private void showNotification(String title, String body, Intent intent) {
        Context context = AppContext.getContext();
        // Request code 0 with FLAG_UPDATE_CURRENT means pushes whose intents differ only in extras
        // share one PendingIntent, and the newest extras replace the earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getChannelId();
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(getSmallIcon())
                        .setColor(context.getResources().getColor(R.color.notification_logo_color))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "PDF Channel",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The notification id is fixed at 0, so each new push replaces the one still showing.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
