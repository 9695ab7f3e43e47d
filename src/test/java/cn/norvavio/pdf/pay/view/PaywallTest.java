package cn.norvavio.pdf.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.activity.NewRetainActivity;
import cn.norvavio.pdf.pay.dialog.MemberPayDialog;
import cn.norvavio.pdf.pay.google.billing.info.PayItem;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.pay.view.editor.subscription.EditorPrivilegeChecker;
import cn.norvavio.pdf.pay.view.editor.viewmodel.BillingViewModel;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyManager;

import com.android.billingclient.api.StandInPlayStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import localserver.PayServer;

/**
 * The paywall as the reader's edit submit opens it: products on the page, an unpaid tap that
 * leaves it open, a test's own purchase that closes it with 10087, and the retain page on close.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PaywallTest {
    private FragmentActivity caller;
    private ActivityController<BillingSubscribeActivity> paywall;

    @Before
    public void openPaywall() throws Exception {
        StandInPlayStore.reset();
        PayServer.reset();
        PaySteps.signIn();
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new Billing.PayRouteBuilder().withOrigin("edit_submit").withFuncType("edit").navigateFromActivity(caller);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(BillingSubscribeActivity.class.getName(), intent.getComponent().getClassName());
        paywall = Robolectric.buildActivity(BillingSubscribeActivity.class, intent).setup();
        PaySteps.waitFor(() -> paywall.get().findViewById(R.id.buy_button) != null
                && paywall.get().findViewById(R.id.buy_button).getTag() instanceof PayItem);
    }

    /** Pages left open would keep listening on the pay manager and answer the next test's purchase. */
    @After
    public void closePages() throws Exception {
        paywall.pause().stop().destroy();
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
    }

    /** The member dialog shown over this test's paywall, or null. */
    private Dialog memberDialogOfThePage() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && context != paywall.get()) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog instanceof MemberPayDialog && dialog.isShowing() && context == paywall.get()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void unpaidTapLeavesThePageOpenAndGatesClosed() {
        BillingViewModel vm = new ViewModelProvider(paywall.get()).get(BillingViewModel.class);
        paywall.get().findViewById(R.id.subscribe_button).performClick();
        PaySteps.waitFor(() -> Boolean.FALSE.equals(vm.loading.getValue()));
        assertFalse(paywall.get().isFinishing());
        assertFalse(EditorPrivilegeChecker.hasPrivilege());
    }

    @Test
    public void testsOwnPurchaseClosesThePageWith10087() {
        StandInPlayStore.buyOnNextPurchaseScreen();
        paywall.get().findViewById(R.id.subscribe_button).performClick();
        PaySteps.waitFor(() -> memberDialogOfThePage() != null);
        memberDialogOfThePage().findViewById(R.id.confirm_button).performClick();
        PaySteps.waitFor(() -> paywall.get().isFinishing());
        assertEquals(10087, shadowOf(paywall.get()).getResultCode());
        assertTrue(EditorPrivilegeChecker.hasPrivilege());
    }

    @Test
    public void closingShowsTheRetainPageWhoseBuyComesBack() {
        TempSettings.setRetainDialogShownForAccount(true);
        paywall.get().findViewById(R.id.close_button).performClick();
        Intent retain = shadowOf(paywall.get()).getNextStartedActivityForResult().intent;
        assertEquals(NewRetainActivity.class.getName(), retain.getComponent().getClassName());
        NewRetainActivity page = Robolectric.buildActivity(NewRetainActivity.class, retain).setup().get();
        assertNotNull(page.findViewById(R.id.cd_time_view));
        page.findViewById(R.id.buy_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().hasExtra(NewRetainActivity.CONST_RESULT_BUY));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheUserConfigsAddresses() {
        TextView tip = paywall.get().findViewById(R.id.privacy_tip);
        ClickableSpan[] links = ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tip);
            assertEquals(i == 0 ? PrivacyPolicyManager.INSTANCE.getEulaUrl() : PrivacyPolicyManager.INSTANCE.getPrivacyUrl(),
                    shadowOf(paywall.get()).getNextStartedActivity().getDataString());
        }
    }
}
