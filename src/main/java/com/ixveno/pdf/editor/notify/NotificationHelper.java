/*
 * Shows one local notification built from a notify item. It picks a feature from the item's
 * weighted feature list, looks up that feature's title and text in the template map, makes sure
 * the "notify" channel exists and posts the notification with a fixed id. Tapping it fires a
 * broadcast carrying the feature tag to the notify receiver. Each outcome goes to the
 * "local_notify" analytics event: a send record on success, or a show failure with a reason when
 * the feature is empty or has no template.
 */
package com.ixveno.pdf.editor.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixveno.pdf.editor.notify.data.NotifyItem;
import com.ixveno.pdf.editor.notify.data.NotifyLabelPair;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.util.WeightedPicker;
import cn.norvavio.pdf.share.manager.Analytics;

/**
 * 右上角通知消息模块的管理类。
 */
public class NotificationHelper {

    /**
     * 创建广播事件。
     */
    private static PendingIntent createPendingIntent(String funcType) {
        Context context = AppContext.getContext2();
        Intent intent = new Intent("com.wps.pdf.notify.user");
        // The feature tag travels as an extra so the receiver can forward it to the splash screen.
        intent.putExtra("key_feature_tag", funcType);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, implicit broadcasts do not reach manifest receivers, so the receiver
            // is named explicitly. The class name is the receiver's full Java name, which may
            // differ from the app package name.
            intent.setComponent(new ComponentName(context.getPackageName(), "com.ixveno.pdf.editor.notify.NotifyBroadcastReceiver"));
        }

        // Request code 1 with FLAG_UPDATE_CURRENT means every notification shares one pending
        // intent, and its extra is replaced by the most recently shown feature.
        return PendingIntent.getBroadcast(AppContext.getContext2(),
                1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 构建通知消息渠道。
     */
    private static void createNotificationChannel2() {
        // 创建一个高优先级的渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating a channel with an existing id does not
            // add a second one, so running this before each notification is harmless.
            CharSequence name = "notify";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // The id "notify" must match the channel id passed to the builder in showNotification,
            // or the notification has no channel.
            NotificationChannel channel = new NotificationChannel("notify", name, importance);

            NotificationManager notificationManager = AppContext.getContext2().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 汇报打点事件。
     * @param item 提示消息的数据模型
     * @param function 功能标识符
     */
    private static void reportSent(NotifyItem item, String function) {
        Bundle bundle = new Bundle();
        // "state" true with action "send" marks a posted notification; the failure events reuse
        // the same keys with "false" and "show".
        bundle.putString("state", "true");
        bundle.putString("action", "send");

        // 需要打点天
        bundle.putString("day", String.valueOf(item.getDay()));

        // 当前时段
        bundle.putString("time", currentTimeTag());
        bundle.putString("function", function);
        // "switch" records whether the user has notifications enabled, since a posted notification
        // can still be hidden by that setting.
        bundle.putString("switch", String.valueOf(NotificationManagerCompat.from(AppContext.getContext2()).areNotificationsEnabled()));
        Analytics.logEvent("local_notify", bundle);
    }

    private static void reportShowFailure(NotifyItem item, String function, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("state", "false");
        bundle.putString("action", "show");

        // 需要打点天
        bundle.putString("day", String.valueOf(item.getDay()));
        // 当前时段
        bundle.putString("time", currentTimeTag());

        bundle.putString("error", message);
        // A null or empty feature is logged as an empty string, so the bundle never holds null
        // here.
        bundle.putString("function", TextUtils.isEmpty(function) ? "" : function);
        bundle.putString("switch", String.valueOf(NotificationManagerCompat.from(AppContext.getContext2()).areNotificationsEnabled()));
        Analytics.logEvent("local_notify", bundle);
    }

    private static String currentTimeTag() {
        // Formats the current time to the hour in the default locale and time zone, so a send at
        // 15:40 is logged with hour 15.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
        return formatter.format(new Date());
    }

    /**
     * 触发显示提示消息。
     */
    public static void showNotification(NotifyItem item) {
        // 从配置中选出需要显示的功能
        String func = WeightedPicker.Parser.parse(item.getFuncItems()).pick();
        // 如果得到的功能是非法的，则直接返回
        if (TextUtils.isEmpty(func)) {
            // An empty pick stops here before any channel is created; the raw feature list goes
            // into the error text.
            reportShowFailure(item, func, "func is empty : " + item.getFuncItems());
            return;
        }

        // 获取通知消息所对应的标题和内容
        NotifyLabelPair labelPair = NotificationTemplates.notificationItems.get(func);
        // A picked feature with no template entry is logged and dropped, so a config listing an
        // unknown feature shows nothing on that run.
        if (labelPair == null) {
            reportShowFailure(item, func, "func is not correct:" + func);
            return;
        }
        // The channel must exist before posting, because on Android O and later a notification on
        // a missing channel is not shown.
        createNotificationChannel2();

        String title = labelPair.getFirst();
        String content = labelPair.getSecond();

        // setPriority(1) is the high priority used by devices older than O, which ignore the
        // channel's importance.
        Notification notification = new NotificationCompat.Builder(AppContext.getContext2(), "notify")
                .setContentTitle(title) // 标题
                .setContentIntent(createPendingIntent(func)) // 点击输出
                .setContentText(content) // 内容
                .setSmallIcon(pdf.scanner.pro.R.drawable.ic_notification) // 图标
                .setColor(AppContext.getContext2().getResources().getColor(pdf.scanner.pro.R.color.notification_logo_color)) // logo背景色
                .setPriority(1)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content)) // 状态栏下拉查看的内容
                .build();

        // 发送通知
        NotificationManagerCompat manager = NotificationManagerCompat.from(AppContext.getContext2());
        // The fixed id 272 makes each new notification replace any earlier one still showing,
        // rather than stacking them.
        manager.notify(272, notification);

        // 上报打点日志
        reportSent(item, func);
        // The send event is logged only after notify returns, so an exception while building or
        // posting skips it.
        NotifyLogger.log("notify system to show notification");
    }
}
