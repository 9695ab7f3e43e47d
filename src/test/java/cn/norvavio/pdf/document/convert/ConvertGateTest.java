package cn.norvavio.pdf.document.convert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.convert.helper.ConvertTaskLauncher;
import cn.norvavio.pdf.editor.shell.convert.ConvertStatusActivity;
import cn.norvavio.pdf.pay.PaySteps;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.share.BaseApplication;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** The convert gate: a paid-only method sends an unpaid user to the paywall; after a purchase it converts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ConvertGateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void signOut() throws Exception {
        LoginEvents.INSTANCE.logout();
        // the sign-in's permit check and the calls in flight end before the next test's app starts
        PaySteps.settle();
    }

    @Test
    public void unpaidGoesToThePaywallAndConvertsAfterBuying() throws Exception {
        LoginEvents.INSTANCE.logout(); // a signed-out, unpaid user, whatever an earlier test left
        File pdf = tmp.newFile("text.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ConvertTaskLauncher.startConvert(activity, "pdf2word", pdf.getPath(), "test", null, null, true, false, null);
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingSubscribeActivity.class.getName(), paywall.getComponent().getClassName());

        controller.pause().stop();
        PaySteps.buyMembership(activity);
        controller.restart().resume();
        PaySteps.waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && ConvertStatusActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
