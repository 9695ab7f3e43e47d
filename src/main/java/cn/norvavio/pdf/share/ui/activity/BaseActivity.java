package cn.norvavio.pdf.share.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.app.ActionBar;

import com.gyf.immersionbar.ImmersionBar;

import cn.norvavio.pdf.share.manager.PermissionManager;

/**
 * Base of the full-screen pages. {@link #onCreate} runs the page's steps in this order:
 * {@link #initLayout()} (set the content view or binding), the status bar
 * ({@link #initImmersionBar}), {@link #initViews()}, {@link #initData()}, then the storage
 * permission when {@link #needRequestPermission()}. Pages also go back from the action bar's up
 * button and by a swipe from the start edge.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
    /** Request code of the storage permission asked for by {@link #needRequestPermission()}. */
    public static final int REQUEST_CODE_STORAGE = 22300;
    /** Width of the start edge that a back swipe starts in, and the share of the width it must cross. */
    private static final int SWIPE_EDGE_DP = 24;
    private static final float SWIPE_BACK_FRACTION = 0.35f;

    private float swipeStartX = -1;
    private float swipeStartY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        if (isImmersionBarEnabled()) {
            ImmersionBar bar = ImmersionBar.with(this);
            initImmersionBar(bar);
            bar.init();
        }
        if (isBackTitleEnabled()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        initData();
        if (needRequestPermission()) {
            PermissionManager.getInstance().requestPermission(this, REQUEST_CODE_STORAGE);
        }
    }

    /** Sets the content view (layout or binding) of the page. */
    protected void initLayout() {
    }

    /** Sets up the views once the content view is in place. */
    protected void initViews() {
    }

    /** Loads what the page shows, after its views are set up. */
    protected void initData() {
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /** Styles the status and navigation bars; the bar is applied after this returns. */
    protected void initImmersionBar(ImmersionBar immersionBar) {
        // The content stays below the status bar; a transparent bar shows the page behind it.
        if (isTransparentStatusBar()) {
            immersionBar.transparentStatusBar();
        } else {
            immersionBar.statusBarColorInt(getWindow().getStatusBarColor());
        }
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).fullScreen(isFullScreen());
    }

    /** The content is drawn under a transparent status bar. */
    protected boolean isTransparentStatusBar() {
        return true;
    }

    /** The content is also drawn under the navigation bar. */
    protected boolean isFullScreen() {
        return false;
    }

    /** The action bar (when the theme has one) shows an up button that goes back. */
    protected boolean isBackTitleEnabled() {
        return true;
    }

    /** The page asks for the storage permission when it opens. */
    protected boolean needRequestPermission() {
        return false;
    }

    /** A swipe from the start edge across the page closes it. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Sets the transition of the page closing; called right after {@link #finish()}. */
    public void exitAnimation() {
    }

    /** Releases what the page holds; called when it is destroyed. */
    protected void onDestroyHook() {
    }

    @Override
    public void finish() {
        super.finish();
        // A page opened with a next jump (Billing.PayRouteBuilder.withNextJumpIntent) opens it as it closes.
        android.content.Intent in = getIntent();
        android.content.Intent next = in == null ? null : in.getParcelableExtra("activity_next_jump_intent");
        if (next != null) {
            in.removeExtra("activity_next_jump_intent");
            startActivity(next);
            if (in.getBooleanExtra("activity_next_jump_intent_transition", false)) {
                overridePendingTransition(in.getIntExtra("activity_next_jump_intent_enter_anim", 0),
                        in.getIntExtra("activity_next_jump_intent_exit_anim", 0));
                return;
            }
        }
        exitAnimation();
    }

    @Override
    protected void onDestroy() {
        onDestroyHook();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isBackTitleEnabled()) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled() && handleSwipeBack(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** True when the event ended a back swipe (the page then goes back). */
    private boolean handleSwipeBack(MotionEvent ev) {
        int width = getWindow().getDecorView().getWidth();
        boolean rtl = getWindow().getDecorView().getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        float x = rtl ? width - ev.getX() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float edge = SWIPE_EDGE_DP * getResources().getDisplayMetrics().density;
                swipeStartX = x <= edge ? x : -1;
                swipeStartY = ev.getY();
                return false;
            case MotionEvent.ACTION_UP:
                if (swipeStartX < 0 || width <= 0) return false;
                float dx = x - swipeStartX;
                float dy = Math.abs(ev.getY() - swipeStartY);
                swipeStartX = -1;
                if (dx > width * SWIPE_BACK_FRACTION && dx > 2 * dy
                        && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    getOnBackPressedDispatcher().onBackPressed();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                swipeStartX = -1;
                return false;
            default:
                return false;
        }
    }
}
