package cn.norvavio.pdf.share.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixveno.pdf.editor.bootpage.splash.LaunchConfig;
import com.ixveno.pdf.editor.bootpage.splash.LaunchConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.norvavio.pdf.share.BaseApplication;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.norvavio.pdf.share.cloudcontrol.CloudControl;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudConfigTest {

    /** Waits until a fetch of the Firebase controller has completed (the start's, or this one). */
    private static void awaitFetch() throws InterruptedException {
        awaitFetch("fetch_probe", "");
    }

    /** A fetch for {@code key} also renews the value that an earlier test left cached for it. */
    private static void awaitFetch(String key, Object base) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> CloudControl.getFirebase().fetch(key, base, null, value -> done.set(true))).start();
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.get());
    }

    @Test
    public void launchConfigFollowsTheRemoteValueAndTheGroupOfItsLaunchStyle() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("first_launch", "{\"launchTag\":\"all\",\"billingShow\":true,"
                + "\"group\":[{\"launch_style\":\"third_app\",\"launchTag\":\"third\",\"billingShow\":false,\"enterPage\":\"scan\"}]}");
        CloudConfig.getInstance();
        awaitFetch("first_launch", "");

        LaunchConfig third = LaunchConfigLoader.INSTANCE.loadLaunchConfig("third_app");
        assertEquals("third", third.getLaunchTag());
        assertFalse(third.getBillingShow());
        assertEquals("scan", third.getEnterPage());

        LaunchConfig icon = LaunchConfigLoader.INSTANCE.loadLaunchConfig("icon");
        assertEquals("all", icon.getLaunchTag());
        assertTrue(icon.getBillingShow());
        assertEquals("main_page", icon.getEnterPage());
    }

    @Test
    public void configObjectKeepsItsDefaultsForKeysRemoteConfigLacks() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("GDPR_switch", "false");
        CloudConfig.getInstance();
        awaitFetch(RemoteConfig.class.getName(), new RemoteConfig());

        RemoteConfig config = CloudConfig.getInstance().getConfig(RemoteConfig.class);
        assertFalse(config.isGdprSwitch());
        assertTrue(config.isVipSwitch());
        assertEquals("", config.getVipPageInfo());
    }
}
