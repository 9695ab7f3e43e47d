/*
 * Turns the remote "notify_local_config" JSON into delayed one-time WorkManager jobs that later
 * show notifications. schedule waits 20 seconds, reads the config and then, on a TaskExecutor
 * task, parses it. Only when the config's version is higher than the saved one does it cancel
 * every job tagged "notify_worker", build one job per notify item with a computed delay and save
 * the new version. When the attribution ad group names a valid feature, that feature overrides the
 * feature list of every item. Outcomes are logged to the "local_notify" analytics event.
 */
package com.ixveno.pdf.editor.notify;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import cn.norvavio.base.AppContext;
import cn.norvavio.base.BaseBuildConfig;
import cn.norvavio.base.util.WeightedPicker;
import cn.norvavio.pdf.scanner.task.TaskExecutor;
import cn.norvavio.pdf.share.attribution.AttributionManager;
import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.manager.Analytics;
import cn.norvavio.pdf.share.util.JsonUtils;

import com.ixveno.pdf.editor.notify.data.NotifyConfig;
import com.ixveno.pdf.editor.notify.data.NotifyItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotifyScheduler {
    /**
     * Obtained once from the application context and used for both cancel and enqueue.
     */
    private final WorkManager workManager;
    /**
     * Created lazily under the lock of getInstance.
     */
    private static NotifyScheduler instance;

    private NotifyScheduler() {
        workManager = WorkManager.getInstance(AppContext.getContext2());
    }

    private List<WorkRequest> buildWorkRequests(List<NotifyItem> items, final String validFunction) {
        List<WorkRequest> works = new ArrayList<>();
        if (items != null && items.size() > 0) {
            // 从配置中构建对应的任务
            for (NotifyItem param : items) {
                // A valid ad-group feature replaces the item's own feature list outright.
                if (validFunction != null) {
                    param.setFuncItems(validFunction);
                }

                // Items left with no feature list fall back to the default list.
                if (TextUtils.isEmpty(param.getFuncItems())) {
                    param.setFuncItems(NotifyConstants.DEFAULT_FUNCS);
                }

                long delay = computeDelay(param);
                // Items whose delay comes back as -1 are left out of the job list.
                if (delay == -1) {
                    continue;
                }

                // The delay is in hours in release builds and in minutes in debug builds, so jobs
                // fire 60 times sooner when debugging. The item goes along as JSON for NotifyWork
                // to decode, and the tag lets a later schedule cancel these jobs.
                WorkRequest request = new OneTimeWorkRequest.Builder(NotifyWork.class)
                        .setInitialDelay(delay, BaseBuildConfig.debugMode ? TimeUnit.MINUTES : TimeUnit.HOURS)
                        .setInputData(new Data.Builder().putString("key_notify_param", NotifyItem.toJson(param)).build())
                        .addTag("notify_worker")
                        .build();
                works.add(request);
            }
        }
        return works;
    }

    private void reportParameterError(String message) {
        Bundle bundle = new Bundle();
        bundle.putString("state", "false");
        bundle.putString("action", "parameter");
        bundle.putString("error", message);
        Analytics.logEvent("local_notify", bundle);
    }

    private void reportScheduleFailure() {
        Bundle bundle = new Bundle();
        bundle.putString("state", "false");
        bundle.putString("action", "timing_set");
        Analytics.logEvent("local_notify", bundle);
    }

    private void reportScheduleSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("state", "true");
        bundle.putString("action", "timing_set");
        Analytics.logEvent("local_notify", bundle);
    }

    /**
     * 获取广告分组对应的功能标识符。
     * @return 不在有效功能列表中时返回 null
     */
    private String getValidFunction() {
        String func = AttributionManager.INSTANCE.getAdGroup();
        return !NotifyConstants.VALID_FUNCTIONS.contains(func) ? null : func;
    }

    private long computeDelay(NotifyItem item) {
        if (item == null) {
            return -1;
        }

        // In debug builds the delay is just the day number, read as minutes.
        if (BaseBuildConfig.debugMode) {
            // 如果是debug模式就直接延迟执行
            return item.getDay();
        }
        // Example: day 4 with a picked time of 3 at 10:00 gives (4 - 2) * 24 = 48, plus 3, plus 24
        // - 10 = 14, for 65 hours. Days up to 2 add no whole-day part.
        long delay = 0;
        if (item.getDay() > 2) {
            delay = (item.getDay() - 2) * 24L;
        }
        return delay + parseTimeDelay(item.getTimes()) + computeHourOffset(item.getDay());
    }

    private long parseTimeDelay(String times) {
        if (TextUtils.isEmpty(times)) {
            return 0;
        }
        // times is a weighted list. The picked value is split on "-" and its first part is read as
        // hours, so "8-10" gives 8 and a non-numeric first part gives 0.
        String time = WeightedPicker.Parser.parse(times).pick();
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        String[] array = time.split("-");
        if (array == null || array.length < 1) {
            return 0;
        }

        long delay = NotifyPreferences.parseLongSafe(array[0]);
        return delay;
    }

    private int computeHourOffset(int day) {
        // 天数不大于 0 时不做偏移，否则补齐到当天结束的小时数
        if (day <= 0) {
            return 0;
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0 to 23, so this gives 1 to 24: 1 at 23:00 and 24 at midnight.
        return Math.abs(24 - hour);
    }

    public static synchronized NotifyScheduler getInstance() {
        if (instance == null) {
            instance = new NotifyScheduler();
        }
        return instance;
    }

    private boolean isNewerVersion(long version) {
        // Strictly greater, so receiving the same version again schedules nothing.
        return version > NotifyPreferences.getNotifyVersion();
    }

    /**
     * 发起调度任务。
     */
    public void schedule() {
        // The config is read 20 seconds after the call, and the parse and enqueue are then handed
        // to TaskExecutor.execute.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotifyLogger.log("start schedule");
                final String validFunction = getValidFunction();
                // The empty default makes a missing key end as a parameter error.
                String configJson = CloudConfig.getInstance().getString("notify_local_config", "");
                // 解析最新的提醒配置
                if (TextUtils.isEmpty(configJson)) {
                    // 如果没有拿到参数，就不显示消息
                    NotifyLogger.log("parameter is empty");
                    reportParameterError("parameter is empty");
                    return;
                }

                // 准备开启通知
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A parse failure, or a null config, lands in the catch and is
                            // reported as a schedule failure.
                            NotifyConfig config = (NotifyConfig) JsonUtils.fromJson(configJson, NotifyConfig.class);
                            // 获取到的版本号比较新
                            if (isNewerVersion(config.getVersion())) {
                                // 清除以前的任务
                                workManager.cancelAllWorkByTag("notify_worker");
                                // 将解析得到的参数转换成任务列表
                                List<NotifyItem> notifyItems = NotifyPreferences.buildNotifyParams(config);
                                // 使用对应的参数重新开启新的任务
                                List<WorkRequest> request = buildWorkRequests(notifyItems, validFunction);

                                // 开启这个列表对应的任务
                                if (request != null && request.size() > 0) {
                                    // Old jobs are cancelled before this check, so a newer config
                                    // that yields no jobs still clears them. get() blocks until
                                    // WorkManager accepts the jobs; the version is saved only
                                    // after that succeeds, and an exception here leaves the old
                                    // version stored.
                                    workManager.enqueue(request).getResult().get();
                                    // 保存版本号
                                    NotifyPreferences.saveNotifyVersion(config.getVersion());
                                    reportScheduleSuccess();
                                    NotifyLogger.log("schedule work success");
                                } else {
                                    // The version is not saved here, so the next schedule parses
                                    // the same config again.
                                    reportParameterError("parameter is error");
                                }
                            }
                        } catch (Throwable throwable) {
                            reportScheduleFailure();
                        }
                    }
                });
            }
        }, 20 * 1000L);
    }

}
