package cn.norvavio.business.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.business.AdDelegate;
import cn.norvavio.business.AdManager;
import cn.norvavio.business.AdState;
import cn.norvavio.pdf.share.BaseApplication;

import java.util.Map;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad-to-billing bridge: after a closed interstitial the billing dialog shows once a day and
 * leads to the paywall, never for a privileged user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdToBillingTest {
    private boolean privilege;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.init(app, new AdState(), new AdDelegate() {
            @Override
            public Pair<Boolean, String> checkPolicy(String adId) { return AdToBillingManager.INSTANCE.checkNativeBilling(); }
            @Override
            public String getUserId() { return null; }
            @Override
            public boolean isPrivilege() { return privilege; }
            @Override
            public boolean isSignIn() { return false; }
            @Override
            public void reportAd2FB(String eventName, Map<String, String> params) { }
        });
    }

    @Test
    public void dialogAfterAClosedInterstitialOncePerDay() {
        assertFalse("no close, no dialog", AdToBillingManager.INSTANCE.shouldShowDialog(activity));
        AdToBillingManager.INSTANCE.markInsClosed("scene_page_exit");
        assertTrue(AdToBillingManager.INSTANCE.shouldShowDialog(activity));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.norvavio.business.editor.R.id.btn_goto).performClick();
        assertFalse(dialog.isShowing());
        Application app = ApplicationProvider.getApplicationContext();
        Intent paywall = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity", paywall.getComponent().getClassName());
        assertEquals("ins_ad_close", paywall.getStringExtra("origin"));

        AdToBillingManager.INSTANCE.markInsClosed("scene_page_exit");
        assertFalse("daily cap", AdToBillingManager.INSTANCE.shouldShowDialog(activity));

        // A closed native ad goes to the paywall at once (false = opened), also once a day.
        assertFalse(AdToBillingManager.INSTANCE.checkNativeBilling().getFirst());
        assertEquals("native_ad_close", shadowOf(app).getNextStartedActivity().getStringExtra("origin"));
        assertTrue(AdToBillingManager.INSTANCE.checkNativeBilling().getFirst());

        privilege = true;
        AdToBillingManager.INSTANCE.markInsClosed("scene_scan_exit");
        assertFalse("never for a privileged user", AdToBillingManager.INSTANCE.shouldShowDialog(activity));
        assertEquals("is vip", AdToBillingManager.INSTANCE.checkNativeBilling().getSecond());
    }
}
