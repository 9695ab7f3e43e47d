package cn.norvavio.pdf.share.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w400dp-h700dp")
public class BaseActivitiesTest {
    public static class Page extends BaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void initLayout() {
            steps.add("layout");
            setContentView(new FrameLayout(this));
        }

        @Override
        protected void initViews() {
            steps.add("views");
        }

        @Override
        protected void initData() {
            steps.add("data");
        }
    }

    public static class Sheet extends BaseBottomSheetActivity {
        boolean outsideCloses = true;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return cn.norvavio.pdf.share.R.layout.public_flow_item;
        }

        @Override
        protected void contentLayout(View view) {
        }

        @Override
        protected boolean isCancelableOutside() {
            return outsideCloses;
        }
    }

    @Test
    public void pageStepsRunInOrder() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertEquals(List.of("layout", "views", "data"), page.steps);
    }

    @Test
    public void swipeFromTheStartEdgeGoesBackOnlyFromTheEdge() {
        Page page = Robolectric.buildActivity(Page.class).setup().visible().get();
        View decor = page.getWindow().getDecorView();
        int width = decor.getWidth();
        assertTrue(width > 0);
        swipe(page, width * 0.3f, width * 0.9f);
        assertFalse("a swipe from the middle is no back swipe", page.isFinishing());
        swipe(page, 5, width * 0.6f);
        assertTrue(page.isFinishing());
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 310, 0));
    }

    @Test
    public void sheetBackCancelsAndBackdropTapFollowsTheRule() {
        Sheet sheet = Robolectric.buildActivity(Sheet.class).setup().get();
        sheet.setResult(Activity.RESULT_OK);
        sheet.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());

        ActivityController<Sheet> controller = Robolectric.buildActivity(Sheet.class);
        Sheet kept = controller.get();
        kept.outsideCloses = false;
        controller.setup();
        View backdrop = ((android.view.ViewGroup) kept.findViewById(android.R.id.content)).getChildAt(0);
        backdrop.performClick();
        assertFalse(kept.isFinishing());
        kept.setResult(Activity.RESULT_OK);
        kept.closeSheet(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(kept.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(kept).getResultCode());
    }

    @Test
    public void singleClickDropsTheSecondTapOfADoubleTap() {
        TextView view = new TextView(Robolectric.buildActivity(Page.class).setup().get());
        int[] clicks = {0};
        view.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                clicks[0]++;
            }
        });
        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        view.performClick();
        assertEquals(1, clicks[0]);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
