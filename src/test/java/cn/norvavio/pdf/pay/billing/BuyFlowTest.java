package cn.norvavio.pdf.pay.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.model.SkuItem;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel;

import com.android.billingclient.api.StandInPlayStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import localserver.LocalServer;
import localserver.PayServer;

/**
 * The paywall's products and purchases from the app's start, against the Play and pay server
 * stand-ins: unpaid ends without a purchase, a test's own purchase makes the account a member,
 * and failures on the way leave every gate closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BuyFlowTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    private BillingViewModel vm;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInPlayStore.reset();
        PayServer.reset();
        PaySteps.signIn();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        vm = PaySteps.paywallModel();
    }

    @After
    public void tearDown() throws Exception {
        vm.onDestroy();
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
        // routes a test replaced answer from the pay server stand-in again
        new PayServer().register(LocalServer.start());
    }

    private void buy(SkuItem product) {
        vm.startPurchase(activity, ShareConfig.getInstance().getUserId(), product.getPayInfo());
        PaySteps.waitFor(() -> Boolean.FALSE.equals(vm.loading.getValue()) || vm.memberActive.getValue() != null);
    }

    @Test
    public void productsComeFromTheShopWindowAndTheStore() {
        SkuItem annual = vm.btn1Product.get();
        SkuItem monthly = vm.btn2Product.get();
        assertEquals("annual", annual.getSkuType());
        assertEquals("monthly", monthly.getSkuType());
        assertEquals("pdf_vip_monthly_trial", monthly.getPayInfo().itemName);
        assertTrue(monthly.getShowFree());
        assertTrue(monthly.getTitle(), monthly.getDescription().toString().contains("$6.99"));
        // the cheaper product per day shows its saving
        assertTrue(annual.getShowDiscount());
    }

    @Test
    public void unpaidPurchaseEndsCancelledAndGatesStayClosed() {
        buy(vm.btn2Product.get());
        assertEquals(Boolean.FALSE, vm.loading.getValue());
        assertEquals(null, vm.memberActive.getValue());
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        assertFalse(Billing.shouldHideAds());
    }

    @Test
    public void testsOwnPurchaseMakesTheAccountAMember() {
        StandInPlayStore.buyOnNextPurchaseScreen();
        buy(vm.btn2Product.get());
        PaySteps.waitFor(() -> Boolean.TRUE.equals(vm.memberActive.getValue()));
        assertTrue(EditorPrivilegeChecker.isMember());
        assertTrue(Billing.shouldHideAds());
        // the trial order waits in the bookkeeping until the server reports it paid
        assertFalse(app.getSharedPreferences("billing_record", 0).getStringSet("orders", new java.util.HashSet<>()).isEmpty());
        // its re-query finds it paid on the server, reports the subscription and drops it
        PaySteps.waitFor(() -> app.getSharedPreferences("billing_record", 0).getStringSet("orders", new java.util.HashSet<>()).isEmpty());
    }

    @Test
    public void failuresOnTheWayLeaveTheAccountUnpaid() throws Exception {
        // the pay server refuses to create the order
        LocalServer.start().on("pay-api.example", "/kpaycenter/kpaycenter/api/order/create_snew",
                call -> LocalServer.Reply.json(new JSONObject().put("code", -1).put("message", "closed")));
        StandInPlayStore.buyOnNextPurchaseScreen();
        buy(vm.btn2Product.get());
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
        // an order whose store token the server cannot confirm
        LocalServer.start().on("pay-api.example", "/kpaycenter/kpaycenter/api/order/create_snew",
                call -> LocalServer.Reply.json(new JSONObject().put("code", 0).put("order_id", "o1")
                        .put("links", new org.json.JSONArray().put(new JSONObject().put("href", "https://pay-api.example/kpaycenter/api/order/confirm/o1")))));
        StandInPlayStore.buyOnNextPurchaseScreen();
        buy(vm.btn1Product.get());
        assertNotEquals(Boolean.TRUE, vm.memberActive.getValue());
        assertFalse(EditorPrivilegeChecker.isMember());
        assertNotNull(vm.btn1Product.get());
    }
}
