package cn.norvavio.pdf.share.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.manager.Analytics;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AttributionTest {

    @Test
    public void installReferrerBroadcastKeepsTheSource() {
        Context context = ApplicationProvider.getApplicationContext();
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName())
                .putExtra("referrer", "utm_medium=banner&utm_source=radar"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("radar", ShareConfig.getInstance().getAppSource());
    }

    @Test
    public void playReferrerBecomesTheUserAttribution() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // a fresh install: what an earlier app start in this test run left is dropped
        java.lang.reflect.Field info = AttributionManager.class.getDeclaredField("currentInfo");
        info.setAccessible(true);
        info.set(null, null);
        java.lang.reflect.Field providers = AttributionManager.class.getDeclaredField("providers");
        providers.setAccessible(true);
        ((java.util.List<?>) providers.get(null)).subList(1, ((java.util.List<?>) providers.get(null)).size()).clear();
        context.getSharedPreferences(InstallReferrerClient.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(InstallReferrerClient.KEY_REFERRER, "utm_source=newsletter&utm_medium=mail").commit();
        Analytics.init(context, true, false);
        AttributionManager.INSTANCE.initialize(context, ArrayList::new);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("newsletter", AttributionManager.INSTANCE.getUtmSource());
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(log -> log.msg.startsWith("event user_attribution")
                && log.msg.contains("utm_medium=mail")));
    }
}
