package cn.norvavio.pdf.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.user.fragment.UserFragment;
import cn.norvavio.pdf.user.subscription.MySubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.android.billingclient.api.StandInPlayStore;
import localserver.PayServer;

/**
 * The Me page's card (paywall or My subscription), My subscription's free-vs-VIP table, its
 * orders and the PayTM page its pay method entry leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MySubscriptionTest {

    @Before
    public void setUp() {
        StandInPlayStore.reset();
        PayServer.reset();
    }

    @After
    public void settle() throws Exception {
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
    }

    @Test
    public void privilegeTableHasARowPerPrivilege() {
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        RecyclerView table = page.findViewById(R.id.recycler_view);
        assertEquals(page.getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays).length,
                table.getAdapter().getItemCount());
    }

    @Test
    public void meCardOpensThePaywallForFreeUsersAndMySubscriptionForMembers() throws Exception {
        PaySteps.signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, UserFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BillingSubscribeActivity.class.getName(), tapCard(host.get()).getComponent().getClassName());
        PaySteps.buyMembership(host.get());
        host.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MySubscriptionActivity.class.getName(), tapCard(host.get()).getComponent().getClassName());
    }

    private static Intent tapCard(FragmentActivity host) {
        View card = find(host.getWindow().getDecorView());
        card.performClick();
        return shadowOf(host.getApplication()).getNextStartedActivity();
    }

    private static View find(View view) {
        if (view instanceof CardView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ordersListTheAccountsPurchaseAndPayMethodOpensThePayTmPage() throws Exception {
        PaySteps.signIn();
        MySubscriptionActivity page = Robolectric.buildActivity(MySubscriptionActivity.class).setup().get();
        PaySteps.buyMembership(page);
        page.findViewById(R.id.order_entry).performClick();
        PaySteps.waitFor(() -> page.findViewById(R.id.loading_view) != null
                && page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        RecyclerView orders = page.findViewById(R.id.order_list);
        assertEquals(1, orders.getAdapter().getItemCount());
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 1000);
        assertEquals(page.getString(R.string.pdf_pay_order_status_paid),
                ((TextView) orders.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        page.findViewById(R.id.pay_method_entry).performClick();
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        PayTmPayActivity payTm = Robolectric.buildActivity(PayTmPayActivity.class, intent).setup().get();
        assertEquals("https://www.pdfapp.example/subscription/", shadowOf((WebView) payTm.findViewById(R.id.web_view)).getLastLoadedUrl());
        PayTmPayActivity html = Robolectric.buildActivity(PayTmPayActivity.class, new Intent()
                .putExtra("pay_tm_page_html", "<p>pay</p>").putExtra("pay_tm_page_title", "PayTM")).setup().get();
        assertTrue(shadowOf((WebView) html.findViewById(R.id.web_view)).getLastLoadData().data.contains("pay"));
    }
}
