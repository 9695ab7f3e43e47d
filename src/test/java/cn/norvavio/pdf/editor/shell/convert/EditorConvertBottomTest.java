package cn.norvavio.pdf.editor.shell.convert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.login.account.LoginEvents;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.share.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader's convert sheet: an unpaid user choosing a type, or sent by a share_convert refer, meets the paywall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class EditorConvertBottomTest {
    private static String next(Activity sheet) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(sheet).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void unpaidChoiceOpensThePaywall() {
        LoginEvents.INSTANCE.logout();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditorConvertBottomActivity.class);
        Activity sheet = Robolectric.buildActivity(EditorConvertBottomActivity.class, intent).setup().get();
        assertEquals(null, next(sheet));
        sheet.findViewById(R.id.tv_to_word).performClick();
        assertEquals(BillingSubscribeActivity.class.getName(), next(sheet));

        Activity shared = Robolectric.buildActivity(EditorConvertBottomActivity.class,
                new Intent(intent).putExtra("pdf_refer_detail", "share_convert_excel")).setup().get();
        assertEquals(BillingSubscribeActivity.class.getName(), next(shared));
    }
}
