package com.ixveno.pdf.editor.bootpage.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import pdf.scanner.pro.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixveno.pdf.editor.ui.main.MainActivity;

import cn.norvavio.pdf.editor.PDFEditorAct;

import cn.norvavio.pdf.share.cloudcontrol.CloudControl;
import cn.norvavio.pdf.share.config.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/** The launch flow from the launcher: first-launch logo, GDPR, subscription step, hand-off to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static Activity launch(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(5000);
        return splash;
    }

    private static void idle(long ms) {
        for (long t = 0; t < ms; t += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The home screen's intent: started at once, or handed to the paywall as its next jump. */
    private static Intent nextHome() {
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertNotNull(next);
        if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = next.getParcelableExtra("activity_next_jump_intent");
            assertNotNull(next);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The remote switches as the code's defaults have them (an earlier test may have changed them). */
    private static void remoteDefaults() throws InterruptedException {
        remote("true");
    }

    private static void remote(String vipSwitch) throws InterruptedException {
        FirebaseRemoteConfig.getInstance().setRemoteValue("GDPR_switch", "true");
        FirebaseRemoteConfig.getInstance().setRemoteValue("vip_switch", vipSwitch);
        fetch(RemoteConfig.class.getName(), new RemoteConfig());
    }

    /** The app's controller fetches the key (its value is kept until fetched again). */
    public static void fetch(String key, Object base) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> CloudControl.getFirebase().fetch(key, base, null, v -> done.set(true))).start();
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void firstLaunchAsksConsentThenPaywallLeadsHome_secondLaunchGoesStraightHome() throws Exception {
        remoteDefaults();
        Locale.setDefault(Locale.GERMANY);
        Activity splash = launch(new Intent(Intent.ACTION_MAIN));
        View agree = splash.findViewById(R.id.agree_button);
        assertNotNull("GDPR consent on the first launch", agree);
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());

        agree.performClick();
        idle(3000);
        Intent paywall = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity", paywall.getComponent().getClassName());
        Intent home = paywall.getParcelableExtra("activity_next_jump_intent");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        Activity second = launch(new Intent(Intent.ACTION_MAIN));
        assertNull("consent given once", second.findViewById(R.id.agree_button));
        Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withTheSubscriptionSwitchOffTheFirstLaunchSkipsThePaywall() throws Exception {
        remote("false");
        try {
            launch(new Intent(Intent.ACTION_MAIN));
            Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            remoteDefaults();
        }
    }

    @Test
    public void firstLaunchConfigFromRemoteConfigOpensItsEnterPageFromHome_afterConsent() throws Exception {
        FirebaseRemoteConfig.getInstance().setRemoteValue("first_launch", "{\"enterPage\":\"scan\",\"billingShow\":false}");
        fetch("first_launch", "");
        try {
            Locale.setDefault(Locale.GERMANY);
            launch(new Intent(Intent.ACTION_MAIN)).findViewById(R.id.agree_button).performClick();
            idle(1000);
            Intent home = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            assertEquals("no paywall (billingShow false)", MainActivity.class.getName(), home.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            idle(1000);
            Intent next = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
            assertEquals("cn.norvavio.pdf.picture.ChoosePictureActivity", next.getComponent().getClassName());
            assertNull("routed once", main.getIntent().getSerializableExtra("first_launch_config"));
        } finally {
            FirebaseRemoteConfig.getInstance().setRemoteValue("first_launch", "");
            fetch("first_launch", "");
        }
    }

    @Test
    public void firstLaunchShowsTheLogoUntilItsAnimationEnds() throws Exception {
        ShadowChoreographer.setPaused(true); // frames run as the clock runs, as on a device
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        remoteDefaults();
        idle(2500);
        assertNotNull("the logo is a step of its own", splash.findViewById(R.id.iv_logo));
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
        idle(1000);
        nextHome();
    }

    /** GuidePageSwitch is off in the code; its step (GdprNext's other branch) is run on the splash as that branch runs it. */
    @Test
    public void functionGuidePagesThroughItsGuidesThenMovesOn() {
        SplashActivity splash = (SplashActivity) launch(new Intent(Intent.ACTION_MAIN));
        AtomicBoolean next = new AtomicBoolean();
        new FunctionGuidePage(splash, splash.getBinding().frameLayout, () -> next.set(true)).action();
        androidx.viewpager.widget.ViewPager pager = splash.findViewById(R.id.view_pager);
        int pages = pager.getAdapter().getCount();
        assertEquals(pages, ((android.view.ViewGroup) splash.findViewById(R.id.vf_guide_text)).getChildCount());
        for (int i = 0; i < pages; i++) {
            assertEquals(i, pager.getCurrentItem());
            splash.findViewById(R.id.v_next).performClick();
            idle(600);
        }
        assertTrue("the last page's Next runs the next step", next.get());
    }

    @Test
    public void viewOfAPdfHandsTheFileToTheHomeScreen() throws Exception {
        File pdf = new File(ApplicationProvider.getApplicationContext().getCacheDir(), "report.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        // a VIEW of a PDF reaches the launcher through the manifest's "read" entry
        launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf")
                .setClassName(ApplicationProvider.getApplicationContext(), "com.ixveno.pdf.editor.pdf2read"));
        Intent home = nextHome();
        assertEquals(pdf.getAbsolutePath(), home.getStringExtra("external_file"));
        assertEquals(Uri.fromFile(pdf), home.getData());

        Robolectric.buildActivity(MainActivity.class, home).setup();
        idle(1000);
        Intent reader = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        while (reader != null && !PDFEditorAct.class.getName().equals(reader.getComponent() == null ? null : reader.getComponent().getClassName())) {
            reader = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        }
        assertNotNull("the reader is started", reader);
        assertEquals(pdf.getAbsolutePath(), reader.getStringExtra("FILEPATH"));
    }

    @Test
    public void sharedFilesWithTheSameNameEachKeepTheirOwnCopy() throws Exception {
        Uri first = Uri.parse("content://mail.attachments/1/report.pdf");
        Uri second = Uri.parse("content://mail.attachments/2/report.pdf");
        ShadowContentResolver resolver = shadowOf(ApplicationProvider.getApplicationContext().getContentResolver());
        resolver.registerInputStreamSupplier(first, () -> new ByteArrayInputStream("%PDF-1.4\n% first\n%%EOF\n".getBytes()));
        resolver.registerInputStreamSupplier(second, () -> new ByteArrayInputStream("%PDF-1.4\n% second\n%%EOF\n".getBytes()));
        launch(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(List.of(first, second))));
        List<String> paths = nextHome().getStringArrayListExtra("multiple_external_file");
        assertEquals(2, paths.size());
        assertEquals("%PDF-1.4\n% first\n%%EOF\n", new String(Files.readAllBytes(new File(paths.get(0)).toPath())));
        assertEquals("%PDF-1.4\n% second\n%%EOF\n", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));
    }
}
