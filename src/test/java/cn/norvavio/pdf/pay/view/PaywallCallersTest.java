package cn.norvavio.pdf.pay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.pdf.editor.shell.convert.EditorConvertBottomActivity;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.share.BaseApplication;

import com.android.billingclient.api.StandInPlayStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.PayServer;

/** A VIP feature's entry (the convert sheet) opens the paywall for a free user only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PaywallCallersTest {

    private static Intent tapPdfToWord() {
        Activity sheet = Robolectric.buildActivity(EditorConvertBottomActivity.class).setup().get();
        sheet.findViewById(R.id.tv_to_word).performClick();
        return shadowOf(sheet).getNextStartedActivity();
    }

    @After
    public void settle() throws Exception {
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
    }

    @Test
    public void convertSheetOpensThePaywallUntilTheUserIsAMember() throws Exception {
        StandInPlayStore.reset();
        PayServer.reset();
        Intent paywall = tapPdfToWord();
        assertEquals(BillingSubscribeActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("convert_submit", paywall.getStringExtra("origin"));
        PaySteps.buyMembership(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get());
        Intent next = tapPdfToWord();
        assertNull(next == null ? null : next.getComponent().getClassName(), next);
    }
}
