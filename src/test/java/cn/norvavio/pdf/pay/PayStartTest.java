package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowCache;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowResponse;
import cn.norvavio.pdf.pay.shopwindow.ShopWindowStorage;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.share.BaseApplication;

import com.android.billingclient.api.StandInPlayStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import localserver.PayServer;

/** What the pay start-up sets going: the shop window cache and the membership on sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayStartTest {

    @Before
    public void setUp() {
        StandInPlayStore.reset();
        PayServer.reset();
    }

    @After
    public void tearDown() throws Exception {
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
        new PayServer().register(LocalServer.start());
    }

    @Test
    public void signInAgainRestoresTheMembershipThatSignOutCleared() throws Exception {
        String email = PaySteps.signIn();
        PaySteps.buyMembership(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        LoginEvents.INSTANCE.logout();
        assertFalse(EditorPrivilegeChecker.isMember());
        assertFalse(Billing.shouldHideAds());
        PaySteps.signIn(email);
        PaySteps.waitFor(EditorPrivilegeChecker::isMember);
    }

    @Test
    public void shopWindowIsKeptForADay() {
        Billing.init();
        PaySteps.waitFor(() -> ShopWindowCache.getValidVipData() != null);
        LocalServer.start().on("shopwindow-server.example", "/shopwindow/v1/window", call -> LocalServer.Reply.status(500, "down"));
        assertTrue(ShopWindowCache.getVipData().isValid());
        // a day later (the entry is a day older)
        ShopWindowStorage storage = new ShopWindowStorage();
        ShopWindowCache.CacheEntry entry = storage.getShopWindowData("PDF_vip");
        entry.downloadTime -= 25 * 3600 * 1000L;
        storage.saveShopWindowData(entry, "PDF_vip");
        ShopWindowResponse stale = ShopWindowCache.getVipData();
        assertTrue(stale == null || !stale.isValid());
    }
}
