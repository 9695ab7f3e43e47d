package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.pay.model.PermitInfo;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.PayManager;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorFeatureConfig;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.pay.view.editor.subscription.PayCallback;
import cn.norvavio.pdf.share.ShareConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.PayServer;

/**
 * The VIP verdicts from the stored member expiry, trial and free permit, the permit server's
 * service 8 entry, and the feature gates built on them. Unpaid is the default everywhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PrivilegeTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Context context = ApplicationProvider.getApplicationContext();
    private final ShareConfig share = ShareConfig.getInstance();

    @Before
    public void signIn() {
        share.setUserId("100001");
        share.setSessionId("sid-1");
    }

    @Test
    public void unpaidByDefault() {
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        assertFalse(EditorPrivilegeChecker.isMember());
        assertFalse(Billing.isVip());
        assertTrue(EditorPrivilegeChecker.isAdEnabled());
        assertFalse(Billing.shouldHideAds());
        assertTrue(EditorFeatureConfig.getInstance().isPayFeature("pdfedit"));
        assertFalse(PDFEditorPrivilege.isPDFEditSwitch(context));
    }

    @Test
    public void memberExpiryDecidesAndNoClockStretchesIt() {
        long now = System.currentTimeMillis();
        share.setMemberExpireTime(now + DAY);
        assertTrue(EditorPrivilegeChecker.isMember());
        assertTrue(PDFEditorPrivilege.isPDFEditSwitch(context));
        assertTrue(Billing.shouldHideAds());
        // the server saw a later time than the expiry: a device clock set back does not help
        share.setServerTime(now + 2 * DAY);
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        share.setServerTime(0);
        share.setMemberExpireTime(now - 1000);
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        // another account signed out: the stored expiry is not its membership
        share.setMemberExpireTime(now + DAY);
        share.setUserId(null);
        assertFalse(EditorPrivilegeChecker.isMember());
    }

    @Test
    public void trialWindowAndFreePermit() {
        long now = System.currentTimeMillis();
        share.setTrialStartTime(now - DAY);
        share.setTrialEndTime(now + DAY);
        assertTrue(PayManager.isInTrialPeriod());
        assertTrue(EditorPrivilegeChecker.hasPrivilege());
        share.setTrialEndTime(now - 1);
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        share.setFreePermitExpireTime(now + DAY);
        assertTrue(EditorPrivilegeChecker.hasPrivilege());
        assertFalse(EditorPrivilegeChecker.isMember());
    }

    @Test
    public void permitServerService8EntryIsTheMembership() throws Exception {
        long expire = System.currentTimeMillis() / 1000 + 30 * 24 * 3600;
        LocalServer server = LocalServer.start();
        JSONArray services = new JSONArray().put(new JSONObject().put("service_id", 3).put("expire_time", expire + 999));
        server.on("permits.example", "/permits/check_snew", call -> LocalServer.Reply.json(new JSONObject()
                .put("data", services).put("server_time", System.currentTimeMillis() / 1000)));
        try {
            assertNull(PayManager.checkMemberPermit("100001").first);
            assertFalse(EditorPrivilegeChecker.isMember());
            services.put(new JSONObject().put("service_id", 8).put("expire_time", expire));
            PermitInfo permit = PayManager.checkMemberPermit("100001").first;
            assertEquals(expire * 1000, permit.getLongExpireTime());
            assertEquals(expire * 1000, share.getMemberTime());
            assertTrue(EditorPrivilegeChecker.isMember());
        } finally {
            // the shared server answers from the pay server stand-in again for the next tests
            new PayServer().register(server);
        }
    }

    @Test
    public void paidFeaturesAndConvertRequests() {
        List<String> answers = new ArrayList<>();
        PayCallback callback = new PayCallback() {
            @Override
            public void onConvertReady() {
                answers.add("ready");
            }

            @Override
            public void onPayCancelled() {
                answers.add("cancelled");
            }

            @Override
            public void onSubmitPay() {
                answers.add("pay");
            }
        };
        EditorFeatureConfig config = EditorFeatureConfig.getInstance();
        config.requestConvert("pdf2word", callback);
        // the paywall's result code alone grants nothing
        config.handleActivityResult(10086, 10087, callback);
        share.setMemberExpireTime(System.currentTimeMillis() + DAY);
        config.requestConvert("pdf2word", callback);
        assertEquals("[pay, cancelled, ready]", answers.toString());
    }
}
