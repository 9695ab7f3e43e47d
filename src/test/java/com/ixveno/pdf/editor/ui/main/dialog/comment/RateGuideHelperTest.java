package com.ixveno.pdf.editor.ui.main.dialog.comment;

import static org.junit.Assert.assertEquals;

import cn.norvavio.pdf.share.ShareConfig;
import cn.norvavio.pdf.share.rate.RateFlags;
import cn.norvavio.pdf.share.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** When the home screen offers the rating dialog (with the code's default rate config). */
@RunWith(RobolectricTestRunner.class)
public class RateGuideHelperTest {

    @Test
    public void offeredInTheFirstWeekAfterTheInstallDayUntilRated() {
        PreferenceUtils.instance().putLong("install_time", System.currentTimeMillis());
        assertEquals("not on the install day", 0, RateGuideHelper.getRateGuideType());

        PreferenceUtils.instance().putLong("install_time", System.currentTimeMillis() - 2 * 86_400_000L);
        assertEquals(1, RateGuideHelper.getRateGuideType());

        PreferenceUtils.instance().putLong(RateFlags.lastShowTimeKey, System.currentTimeMillis() - 86_400_000L);
        assertEquals("30 days between two offers", 0, RateGuideHelper.getRateGuideType());

        PreferenceUtils.instance().putLong(RateFlags.lastShowTimeKey, 0L);
        ShareConfig.getInstance().setCommentClicked(true);
        assertEquals("never after rating", 0, RateGuideHelper.getRateGuideType());
    }

    /** Feedback on the Me page: low stars lead to the feedback form, high ones to the store. */
    @Test
    public void lowStarsOpenTheFeedbackForm_highStarsTheStore() {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true); // the stars' endless loop runs only as the clock runs
        android.app.Activity low = org.robolectric.Robolectric.buildActivity(NewCommentActivity.class).setup().get();
        low.findViewById(pdf.scanner.pro.R.id.iv_start_2).performClick();
        low.findViewById(pdf.scanner.pro.R.id.v_continue).performClick();
        assertEquals(android.view.View.VISIBLE, low.findViewById(pdf.scanner.pro.R.id.ll_feedback).getVisibility());

        android.app.Activity high = org.robolectric.Robolectric.buildActivity(NewCommentActivity.class).setup().get();
        high.findViewById(pdf.scanner.pro.R.id.iv_start_5).performClick();
        high.findViewById(pdf.scanner.pro.R.id.v_continue).performClick();
        android.content.Intent store = org.robolectric.Shadows.shadowOf(high).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
    }
}
