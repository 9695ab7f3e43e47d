package cn.norvavio.pdf.share.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.listener.OnSingleClickListener;

/**
 * A page shown as a bottom sheet over a dimmed backdrop. The sheet is the layout
 * {@link #getLayoutId()}, handed to {@link #contentLayout(View)} once it is in place. A tap on the
 * backdrop runs {@link #getCloseListener()} (when {@link #isCancelableOutside()}); when
 * {@link #isDismissible()} the sheet can be dragged down and back closes it. The page finishes
 * when the sheet is hidden by {@link #closeSheet(boolean)} or by
 * {@link #setSheetState(int, boolean)} with {@code finishWhenHidden}.
 */
public abstract class BaseBottomSheetActivity extends BaseFragmentActivity {
    /** The sheet: the inflated {@link #getLayoutId()}. */
    protected View sheetView;
    private FrameLayout sheetContainer;
    private BottomSheetBehavior<FrameLayout> behavior;
    private boolean finishWhenHidden = true;
    /** Runs once the page has finished after {@link #finishActivityDelayedWith}. */
    private Runnable afterClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoordinatorLayout backdrop = new CoordinatorLayout(this);
        int background = getBackgroundResId();
        if (background != 0) backdrop.setBackgroundResource(background);
        sheetContainer = new FrameLayout(this);
        // Taps on the sheet stay on the sheet; only the backdrop closes it.
        sheetContainer.setClickable(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getSheetHeight());
        behavior = new BottomSheetBehavior<>();
        behavior.setHideable(true);
        behavior.setSkipCollapsed(true);
        behavior.setDraggable(isDismissible());
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                onSheetStateChanged(bottomSheet, newState);
                if (newState == BottomSheetBehavior.STATE_HIDDEN && finishWhenHidden && !isFinishing()) {
                    finish();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        params.setBehavior(behavior);
        backdrop.addView(sheetContainer, params);
        sheetView = LayoutInflater.from(this).inflate(getLayoutId(), sheetContainer, false);
        sheetContainer.addView(sheetView);
        View.OnClickListener close = getCloseListener();
        backdrop.setOnClickListener(v -> {
            if (isCancelableOutside() && close != null) close.onClick(v);
        });
        setContentView(backdrop);
        getOnBackPressedDispatcher().addCallback(this, new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isDismissible()) closeSheet(true);
            }
        });
        contentLayout(sheetView);
    }

    protected abstract int getLayoutId();

    /** Sets up the sheet's views. */
    protected abstract void contentLayout(View view);

    /** Height of the sheet in px, or WRAP_CONTENT. */
    protected int getSheetHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** The backdrop drawn around the sheet (0: none, the page below shows through). */
    protected int getBackgroundResId() {
        return R.drawable.translate_bg;
    }

    /** A tap on the backdrop closes the sheet. */
    protected boolean isCancelableOutside() {
        return true;
    }

    /** The sheet can be dragged down, and back closes it. */
    protected boolean isDismissible() {
        return true;
    }

    /** What a tap on the backdrop does: close the sheet as cancelled. */
    protected OnSingleClickListener getCloseListener() {
        return new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                closeSheet(true);
            }
        };
    }

    /** Told when the sheet settles in a new state (BottomSheetBehavior.STATE_*). */
    protected void onSheetStateChanged(View bottomSheet, int newState) {
    }

    /**
     * Moves the sheet to {@code state} (BottomSheetBehavior.STATE_*). A hidden sheet finishes the
     * page when {@code finishWhenHidden}; otherwise the page stays (for a page or dialog opened
     * over it).
     */
    public void setSheetState(int state, boolean finishWhenHidden) {
        this.finishWhenHidden = finishWhenHidden;
        behavior.setState(state);
        // Before the first layout the behaviour only records the state; the page is finished here.
        if (state == BottomSheetBehavior.STATE_HIDDEN && finishWhenHidden && !ViewCompat.isLaidOut(sheetContainer)) {
            finish();
        }
    }

    /** Hides the sheet and finishes; {@code cancel} reports RESULT_CANCELED, otherwise the result set stays. */
    public void closeSheet(boolean cancel) {
        if (cancel) setResult(RESULT_CANCELED);
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
    }

    /** Like {@link #closeSheet(boolean)}, then runs {@code after} once the sheet is closed. */
    public void finishActivityDelayedWith(boolean cancel, Runnable after) {
        afterClose = after;
        closeSheet(cancel);
    }

    /** Sets the result, closes the sheet and then runs {@code after} (may be null). */
    public void finishWithResult(boolean ok, Runnable after, android.content.Intent data) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED, data);
        finishActivityDelayedWith(false, after);
    }

    /** Reports that the sheet's flow reached {@code step} ({@code done}: the flow ended there). */
    public void recordStep(int step, boolean done) {
        android.os.Bundle params = new android.os.Bundle();
        params.putString("page", getClass().getSimpleName());
        params.putInt("step", step);
        params.putBoolean("done", done);
        cn.norvavio.pdf.share.manager.Analytics.logEvent("sheet_step", params);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_exit);
        Runnable after = afterClose;
        afterClose = null;
        if (after != null) after.run();
    }
}
