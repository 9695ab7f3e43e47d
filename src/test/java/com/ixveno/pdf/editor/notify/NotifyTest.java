package com.ixveno.pdf.editor.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.config.CloudConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import com.ixveno.pdf.editor.notify.data.NotifyItem;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;

import com.ixveno.pdf.editor.bootpage.splash.SplashFlowTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Local notifications: the remote config schedules one WorkManager job per day; the job (run
 * directly: no WorkManager test driver here) posts the picked feature, whose tap goes to the notify
 * receiver; members get none.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private static void await(BooleanSupplier done, long stepMillis) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void appStartSchedulesOneDelayedJobPerConfiguredDay() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("notify_local_config",
                "{\"version\":1,\"notify\":[{\"day\":\"1,3\",\"times\":\"8\",\"funcs\":\"scan\"}]}");
        // Fetched again: an earlier test in this JVM may have left the key's first value cached.
        SplashFlowTest.fetch("notify_local_config", "");
        await(() -> !CloudConfig.getInstance().getString("notify_local_config", "").isEmpty(), 0);
        // OfficeApp's start has called NotifyScheduler.schedule(); it reads the config 20 s later.
        await(() -> NotifyPreferences.getNotifyVersion() == 1, 1000);

        Set<Long> delays = new HashSet<>();
        for (WorkInfo info : WorkManager.getInstance(ApplicationProvider.getApplicationContext())
                .getWorkInfosByTag("notify_worker").get()) {
            assertEquals(WorkInfo.State.ENQUEUED, info.getState());
            delays.add(info.getInitialDelayMillis());
        }
        // A release build waits in hours: to the end of today, then the time's hour, plus a day
        // for each day after the second.
        long toEndOfDay = 24 - Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertEquals(new HashSet<>(Arrays.asList(TimeUnit.HOURS.toMillis(toEndOfDay + 8),
                TimeUnit.HOURS.toMillis(toEndOfDay + 8 + 24))), delays);
    }

    @Test
    public void workShowsThePickedFeatureUnlessMemberAndItsTapOpensTheApp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        NotifyItem item = new NotifyItem();
        item.setDay(1);
        item.setFuncItems("scan:1,edit:0");
        Data input = new Data.Builder().putString("key_notify_param", NotifyItem.toJson(item)).build();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, EmptyCoroutineContext.INSTANCE,
                null, null, null, null);

        ShareConfig.getInstance().setTrialStartTime(System.currentTimeMillis() - 1000);
        ShareConfig.getInstance().setTrialEndTime(System.currentTimeMillis() + 86_400_000L);
        new NotifyWork(app, params).doWork();
        assertNull("no notification for a member", notifications.getNotification(272));

        ShareConfig.getInstance().setTrialEndTime(System.currentTimeMillis() - 1);
        new NotifyWork(app, params).doWork();
        Notification notification = notifications.getNotification(272);
        assertEquals(app.getString(pdf.scanner.pro.R.string.notification_title_scan),
                notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("scan", tap.getStringExtra("key_feature_tag"));
        assertEquals(NotifyBroadcastReceiver.class.getName(), tap.getComponent().getClassName());

        // The tap reaches the manifest's receiver, which opens the splash with the feature.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("scan", splash.getBundleExtra("third_party_params").getString("key_params_feature"));
    }
}
