package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel;
import cn.norvavio.pdf.share.ShareConfig;

import com.android.billingclient.api.StandInPlayStore;
import com.google.gson.JsonParser;
import com.mopub.network.KNetUtil;
import com.mopub.network.okhttp3.OkHttpManager;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import localserver.CloudStandinStore;

/**
 * Steps tests take to a signed-in user and a paid membership through the app's own pay code and
 * the stand-ins.
 */
public final class PaySteps {
    private PaySteps() {
    }

    /** Idles the main looper, the clock moving, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the work a test started in the background (the shared pool, e.g. the permit check a sign-in
     * starts, and the HTTP calls in flight) has ended, so none of it writes into the next test's app.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        Dispatcher http = OkHttpManager.getInstance().getClient().dispatcher();
        long end = System.currentTimeMillis() + 30000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || http.runningCallsCount() > 0)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The pay part's start-up as OfficeApp runs it, the device online, then a new account signed in on the account stand-in. */
    public static String signIn() throws Exception {
        String email = "user" + System.nanoTime() + "@mail.example";
        CloudStandinStore.addAccount(email, "secret");
        signIn(email);
        return email;
    }

    /** Signs that account of the account stand-in in again. */
    public static void signIn(String email) throws Exception {
        Billing.init();
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        String answer = KNetUtil.postSync("https://login-api.example/api/signin",
                new JSONObject().put("account", email).put("password", "secret").toString(), null, null).stringSafe();
        LoginEvents.saveUserInfo(JsonParser.parseString(answer).getAsJsonObject(), app);
    }

    /** The paywall's view model with its products loaded. */
    public static BillingViewModel paywallModel() {
        BillingViewModel vm = new BillingViewModel(ApplicationProvider.getApplicationContext());
        vm.init("test");
        vm.setPageSource("edit_submit");
        vm.setPayParams(Billing.loadStyle(null));
        vm.queryProducts();
        waitFor(() -> vm.btn2Product.get() != null);
        return vm;
    }

    /** A test's own purchase of the default product; returns once the account is a member. */
    public static void buyMembership(FragmentActivity activity) throws Exception {
        if (ShareConfig.getInstance().getUserId().isEmpty()) {
            signIn();
        }
        BillingViewModel vm = paywallModel();
        StandInPlayStore.buyOnNextPurchaseScreen();
        vm.startPurchase(activity, ShareConfig.getInstance().getUserId(), vm.btn2Product.get().getPayInfo());
        waitFor(EditorPrivilegeChecker::hasPrivilege);
        vm.onDestroy();
    }
}
