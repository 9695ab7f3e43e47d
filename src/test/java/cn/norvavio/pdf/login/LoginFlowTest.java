package cn.norvavio.pdf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.login.view.SingleLoginActivity;
import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.util.LoginUtil;

import com.facebook.internal.FacebookLoginActivity;
import com.ixveno.pdf.editor.ui.main.fragment.account.TabAccountActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import localserver.AccountServerStandin;
import localserver.CloudStandinStore;
import localserver.LocalServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The sign-in jobs through the app's pages, the sign-in stand-ins and the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LoginFlowTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        System.setProperty(CloudStandinStore.DIR_SETTING, tmp.newFolder("standin").getPath());
        System.setProperty("google.accounts", "gina@example.com");
        System.setProperty("facebook.accounts", "fred@example.com");
        System.setProperty("dropbox.accounts", "dora@example.com");
        LoginUtil.logout();
        // The account server's routes (another test may have put its own on the shared loopback server).
        new AccountServerStandin().register(LocalServer.start());
        // The device is online.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() {
        System.clearProperty("app.server");
    }

    public static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    public static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Picks the account on a stand-in sign-in page and hands its result back to the page that asked. */
    /** The page asker started for a result (the storage permission request may come first). */
    private static ShadowActivity.IntentForResult startedPage(Activity asker, Class<? extends Activity> pageClass) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(asker).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !pageClass.getName().equals(started.intent.getComponent().getClassName())));
        assertNotNull(started);
        return started;
    }

    private static void pickOnPage(Activity asker, Class<? extends Activity> pageClass, String account) {
        ShadowActivity.IntentForResult started = startedPage(asker, pageClass);
        Activity page = Robolectric.buildActivity(pageClass, started.intent).setup().get();
        findButton(page.getWindow().getDecorView(), account).performClick();
        shadowOf(asker).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void googleSignInPageSignsInAndReturnsOk() throws Exception {
        List<String> heard = new ArrayList<>();
        LoginEvents.addLoginListener((action, result) -> {
            heard.add(action);
            return kotlin.Unit.INSTANCE;
        });
        SingleLoginActivity page = Robolectric.buildActivity(SingleLoginActivity.class,
                new Intent().putExtra("origin", "test")).setup().get();
        pickOnPage(page, SignInHubActivity.class, "gina@example.com");
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(LoginUtil.isLoggedIn());
        assertEquals("gina@example.com", LoginEvents.getCurrentUser().getEmail());
        assertEquals(LoginEvents.getCurrentUser().getUserId(), ShareConfig.getInstance().getUserId());
        assertTrue(heard.contains(LoginEvents.ACTION_LOGIN));

        LoginUtil.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!LoginUtil.isLoggedIn());
        assertTrue(android.text.TextUtils.isEmpty(ShareConfig.getInstance().getUserId()));
        assertTrue(heard.contains(LoginEvents.ACTION_LOGOUT));
    }

    @Test
    public void cancelledGoogleSignInReturnsCancelledWithTheCode() throws Exception {
        SingleLoginActivity page = Robolectric.buildActivity(SingleLoginActivity.class, new Intent()).setup().get();
        ShadowActivity.IntentForResult started = startedPage(page, SignInHubActivity.class);
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        await(page::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("code", -1));
        assertTrue(!LoginUtil.isLoggedIn());
    }

    private LoginActivity openLoginPage() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void emailSignInShowsTheErrorForAWrongPasswordThenSignsIn() throws Exception {
        CloudStandinStore.addAccount("eve@example.com", "right");
        LoginActivity page = openLoginPage();
        ((EditText) page.findViewById(R.id.login_email)).setText("eve@example.com");
        ((EditText) page.findViewById(R.id.login_password)).setText("wrong");
        page.findViewById(R.id.login_button).performClick();
        TextView error = page.findViewById(R.id.login_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.login_account_failed_check_account_and_password), error.getText().toString());
        assertTrue(!LoginUtil.isLoggedIn());

        ((EditText) page.findViewById(R.id.login_password)).setText("right");
        page.findViewById(R.id.login_button).performClick();
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("eve@example.com", LoginEvents.getCurrentUser().getEmail());
    }

    @Test
    public void emailSignInWithoutAServerSaysNoNetwork() throws Exception {
        System.setProperty("app.server", "off");
        LoginActivity page = openLoginPage();
        ((EditText) page.findViewById(R.id.login_email)).setText("eve@example.com");
        ((EditText) page.findViewById(R.id.login_password)).setText("right");
        page.findViewById(R.id.login_button).performClick();
        TextView error = page.findViewById(R.id.login_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.public_upload_no_net), error.getText().toString());
    }

    @Test
    public void facebookSignInExchangesTheTokenAndSignsIn() throws Exception {
        LoginActivity page = openLoginPage();
        page.findViewById(R.id.login_facebook).performClick();
        pickOnPage(page, FacebookLoginActivity.class, "fred@example.com");
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("fred@example.com", LoginEvents.getCurrentUser().getEmail());
        assertEquals("facebook", LoginEvents.getCurrentUser().getProvider());
    }

    @Test
    public void dropboxBrowserSignInEndsOnTheCallbackAndSignsIn() throws Exception {
        LoginActivity page = openLoginPage();
        page.findViewById(R.id.login_dropbox).performClick();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RegisterActivity browser = Robolectric.buildActivity(RegisterActivity.class, started).setup().get();
        // What the user's browser does: open the provider page, follow the account's link.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).callTimeout(10, TimeUnit.SECONDS).build();
        String url = started.getStringExtra("url");
        String html;
        try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            html = r.body().string();
        }
        int at = html.indexOf("href=\"") + 6;
        String link = html.substring(at, html.indexOf('"', at)).replace("&amp;", "&");
        String callback;
        try (Response r = http.newCall(new Request.Builder().url(okhttp3.HttpUrl.get(url).resolve(link)).build()).execute()) {
            callback = r.header("Location");
        }
        assertNotNull(callback);
        assertTrue(browser.handleUrl(callback));
        await(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("dora@example.com", LoginEvents.getCurrentUser().getEmail());
        assertEquals("dropbox", LoginEvents.getCurrentUser().getProvider());
    }

    /** The row of the cloud accounts page that shows account, or null. */
    private static View accountRow(ViewGroup list, String account) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && account.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cloudAccountsPageAddsSwitchesAndRemovesAccounts() throws Exception {
        System.setProperty("google.accounts", "gina@example.com,hal@example.com");
        TabAccountActivity page = Robolectric.buildActivity(TabAccountActivity.class).setup().get();
        ViewGroup list = page.findViewById(R.id.recycler_select_content);
        for (String account : new String[]{"gina@example.com", "hal@example.com"}) {
            // The last row adds an account through the Google sign-in.
            await(() -> list.getChildCount() > 0);
            list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_root).performClick();
            pickOnPage(page, SignInHubActivity.class, account);
            await(() -> accountRow(list, account) != null);
        }
        assertEquals("hal@example.com", AccountCloudHelper.getCurrentCloudAccountName());
        accountRow(list, "gina@example.com").findViewById(R.id.rl_root).performClick();
        assertEquals("gina@example.com", AccountCloudHelper.getCurrentCloudAccountName());

        // Edit mode: the row's icon removes the account.
        ((cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) page.findViewById(R.id.toolbar)).getRightTextView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        accountRow(list, "hal@example.com").findViewById(R.id.ll_icon).performClick();
        await(() -> accountRow(list, "hal@example.com") == null);
        assertEquals(1, AccountCloudHelper.INSTANCE.getAccounts().size());
    }
}
