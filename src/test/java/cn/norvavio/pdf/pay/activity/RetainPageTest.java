package cn.norvavio.pdf.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.report.TempSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The retain page the paywall shows on close: its countdown, user comments and price, and the
 * buy and cancel answers it gives back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RetainPageTest {

    private NewRetainActivity open() {
        TempSettings.setSubscribeCountdownTime(System.currentTimeMillis());
        Intent intent = new Intent().putExtra("retain_dialog_show_price_bean",
                new BaseBillingFragment.RetainLogicBean(true, "$29.99 / year", "Keep Premium", "Buy now"));
        return Robolectric.buildActivity(NewRetainActivity.class, intent).setup().get();
    }

    @Test
    public void showsCountdownCommentsAndPrice() {
        NewRetainActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.cd_time_view).getVisibility());
        assertTrue(((ViewFlipper) page.findViewById(R.id.user_comment_flipper)).getChildCount() > 0);
        assertEquals("$29.99 / year", ((TextView) page.findViewById(R.id.price_text_view)).getText().toString());
        assertEquals("Buy now", ((TextView) page.findViewById(R.id.buy_button)).getText().toString());
    }

    @Test
    public void buyAndCancelComeBackToThePaywall() {
        NewRetainActivity page = open();
        page.findViewById(R.id.buy_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().hasExtra(NewRetainActivity.CONST_RESULT_BUY));
        NewRetainActivity other = open();
        other.findViewById(R.id.close_button).performClick();
        assertTrue(shadowOf(other).getResultIntent().hasExtra(NewRetainActivity.CONST_RESULT_CANCEL));
    }
}
