/*
 * WorkManager job that runs once for each scheduled notify item and decides whether to show it. It
 * skips users in a trial period, and days on which a notification was already shown. Otherwise it
 * decodes the item from the input data, asks NotificationHelper to show it and records now as the
 * last shown time. Each path logs a "timing_touch" analytics event.
 */
package com.ixveno.pdf.editor.notify;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.share.manager.Analytics;

import com.ixveno.pdf.editor.notify.data.NotifyItem;

import java.util.Date;

/**
 * 进程被杀后继续恢复执行的任务类。
 */
public class NotifyWork extends Worker {

    /**
     * 构造方法。
     *
     * @param context      上下文句柄
     * @param workerParams 参数
     */
    public NotifyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * 上报任务完成的结果。
     */
    private void reportSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("state", "true");
        bundle.putString("action", "timing_touch");
        Analytics.logEvent("local_notify", bundle);
    }

    /**
     * 上报任务失败的结果。
     */
    private void reportFailure(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("state", "false");
        bundle.putString("action", "timing_touch");
        bundle.putString("error", message);
        Analytics.logEvent("local_notify", bundle);
    }

    /**
     * 判断提示消息今天是否已经曝光过。
     */
    private boolean isShownToday() {
        // In debug builds the daily limit is off, so every job shows.
        if (BaseBuildConfig.debugMode) {
            return false;
        }
        Date date = NotifyPreferences.getLastShownTime();
        if (date == null) {
            return false;
        }
        Date now = new Date();
        // getDate is the day of the month, getYear counts years from 1900 and getMonth is 0-based.
        // Comparing all three in local time means a show at 23:50 and a job at 00:10 the next day
        // both go through.
        return (now.getDate() == date.getDate() && now.getYear() == date.getYear()
                && now.getMonth() == date.getMonth());
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        NotifyLogger.log("workmanager notify us");
        // Every exit returns the same Result.success(), so skipped runs and shown runs end the same way
        // for WorkManager.
        if (PayManager.isInTrialPeriod()) {
            NotifyLogger.log("user is member");
            // The trial check runs before the daily check, so trial users are reported as members
            // even when a notification was already shown that day.
            reportFailure("user is already member");
            return Result.success();
        }

        // 检测今天是否已经显示过消息
        if (isShownToday()) {
            reportFailure("today has show notify");
            return Result.success();
        }

        // Success is logged before decoding and showing, so this event marks the job firing, not a
        // posted notification.
        reportSuccess();
        NotifyItem item = NotifyItem.fromJson(getInputData().getString("key_notify_param"));
        NotificationHelper.showNotification(item);

        // Runs even when showNotification returned early for an empty or unknown feature, so such
        // a run still blocks later jobs for the rest of the day.
        NotifyPreferences.markShownNow();
        NotifyLogger.log("about to show notification");
        return Result.success();
    }
}
