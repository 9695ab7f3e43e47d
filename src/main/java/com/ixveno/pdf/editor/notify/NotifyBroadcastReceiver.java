/*
 * Handles taps on the local notification. It reads the feature tag from the broadcast and opens
 * the splash screen in a new task, with the tag wrapped in a bundle. A missing tag is logged as a
 * show failure and nothing is opened.
 */
package com.ixveno.pdf.editor.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import cn.norvavio.pdf.share.manager.Analytics;

/**
 * 接收来自广播的用户事件。
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {

    /**
     * 处理广播事件。
     * @param context 上下文句柄
     * @param intent 意图句柄
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The tag is set under this key by NotificationHelper's pending intent.
        String funcTag = intent.getStringExtra("key_feature_tag");

        // 出现错误后进行数据打点
        if (TextUtils.isEmpty(funcTag)) {
            reportError(null, "NotifyBroadcastReceiver get empty params");
            return;
        }

        Bundle params = new Bundle();
        params.putString("key_params_feature", funcTag);
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The feature rides inside a nested bundle under "third_party_params", keyed
        // "key_params_feature".
        resultIntent.putExtra("third_party_params", params);

        context.startActivity(resultIntent);
    }

    /**
     * 上报唤起失败的事件。
     * @param function 功能名称
     * @param message 错误详情
     */
    private static void reportError(String function, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("state", "false");
        bundle.putString("action", "show");
        bundle.putString("error", message);
        // A null function, as passed from onReceive, becomes an empty string.
        bundle.putString("function", TextUtils.isEmpty(function) ? "" : function);
        Analytics.logEvent("local_notify", bundle);
    }
}
