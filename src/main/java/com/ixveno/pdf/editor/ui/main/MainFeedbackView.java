/*
 * A FrameLayout whose first child is a feedback card that slides horizontally between its original
 * left margin and the view's right edge using ViewDragHelper. showPopup logs an analytics event,
 * slides the card to the margin and schedules hideRunnable after showDuration; hideRunnable slides
 * it back out to the view's width. The user can drag the card only horizontally and never left of
 * its margin; on release it settles at one of the two ends. Visibility follows position: reaching
 * the margin shows the view, reaching the width hides it and delivers any pending tap.
 * computeScroll drives both drag settling and programmatic slides.
 */
package com.ixveno.pdf.editor.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import cn.norvavio.pdf.share.config.CloudConfig;
import cn.norvavio.pdf.share.config.model.FeedbackConfig;
import cn.norvavio.pdf.share.database.report.TempSettings;
import cn.norvavio.pdf.share.manager.Analytics;

import java.lang.ref.SoftReference;

public class MainFeedbackView extends FrameLayout {

    private final float baseScale = 1f;
    private final ViewDragHelper dragHelper;
    private final GestureDetector gestureDetector;
    /**
     * Milliseconds: the configured value times 1000, so a value of 5 gives a 5000 ms delay for
     * postDelayed.
     */
    private final long showDuration;
    /**
     * -1 means not read yet; getOriginMarginLeft caches the child's left margin once a child
     * exists.
     */
    private int originMarginLeft = -1;
    private View.OnClickListener animatorClickListener;
    /**
     * Set by a single tap when animatorClickListener exists; hideFeedback consumes it once the
     * card has slid off to the right.
     */
    private boolean clickPending = false;

    private SoftReference<Handler> mainHandlerRef;

    /**
     * A single fixed instance, so removeCallbacks in showPopup can cancel a hide that was
     * scheduled earlier.
     */
    private final Runnable hideRunnable = this::refreshPosition;

    public MainFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MainFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured, so the whole card is draggable.
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the card from moving left of its original margin. For example, with a
                // margin of 40, left 50 and dx -20, the result 30 is below 40, so 40 is returned.
                if (child.getLeft() + dx < getOriginMarginLeft()) {
                    return getOriginMarginLeft();
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 固定y坐标不变
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Visibility is tied to the card's end positions; any position between them keeps
                // the view visible while it moves.
                if (left == getOriginMarginLeft()) {
                    showFeedback();
                } else if (left == getWidth()) {
                    hideFeedback();
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                int width = getWidth();
                int left = releasedChild.getLeft();

                boolean shouldRestore;
                // With almost no horizontal velocity, the card returns when its left edge is in
                // the left half. For width 1000, left 400 is below 500 and returns, while left 600
                // slides off. A leftward fling (xvel < -1) returns the card, and a rightward fling
                // hides it.
                if (Math.abs(xvel) <= 1) {
                    shouldRestore = (left < width >> 1);
                } else {
                    shouldRestore = xvel < -1;
                }

                if (shouldRestore) {
                    dragHelper.settleCapturedViewAt(getOriginMarginLeft(), releasedChild.getTop());
                } else {
                    dragHelper.settleCapturedViewAt(getWidth(), releasedChild.getTop());
                }
                // settleCapturedViewAt only sets a target; invalidate starts the computeScroll
                // frames that move the card.
                invalidate();
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With a listener, the tap is deferred: the card slides out first and the click is
                // delivered in hideFeedback. Without a listener, the click is performed at once.
                if (animatorClickListener != null){
                    clickPending = true;
                    refreshPosition();
                }else{
                    performClick();
                }
                return true;
            }
        });
        showDuration = CloudConfig.getInstance().getConfig(FeedbackConfig.class).getFbShowTime() * 1000;
    }

    private View getContentView() {
        try {
            // getChildAt returns null when there is no child at index 0, so callers must handle
            // null.
            return getChildAt(0);
        } catch (Exception e) {
            return null;
        }
    }

    private Handler getMainHandler() {
        // A new main-thread Handler is created when none exists yet or the soft reference has been
        // cleared.
        if (mainHandlerRef == null || mainHandlerRef.get() == null) {
            mainHandlerRef = new SoftReference<>(new Handler(Looper.getMainLooper()));
        }
        return mainHandlerRef.get();
    }

    private int getOriginMarginLeft() {
        if (originMarginLeft < 0) {
            View contentView = getContentView();
            if (contentView != null) {
                // A FrameLayout child's layout params extend MarginLayoutParams, which makes this
                // cast hold for direct children.
                originMarginLeft = ((MarginLayoutParams) contentView.getLayoutParams()).leftMargin;
            }
        }
        return originMarginLeft;
    }

    private void hideFeedback() {
        TempSettings.setMainFeedbackShow(getContext(), null);
        setVisibility(INVISIBLE);
        // A deferred tap fires only after the card has reached the right edge: first the animator
        // listener, then performClick.
        if (clickPending){
            clickPending = false;
            if (animatorClickListener != null){
                animatorClickListener.onClick(this);
            }
            performClick();
        }
    }

    private void showFeedback() {
        TempSettings.setMainFeedbackShow(getContext(), null);
        setVisibility(VISIBLE);
    }

    private void refreshPosition() {

        // When the view is no longer VISIBLE, a late hide timer or a tap does nothing.
        if (!isFeedbackVisible()) return;

        View contentView = getContentView();
        if (contentView != null) {
            dragHelper.smoothSlideViewTo(contentView, getWidth(), contentView.getTop());
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (dragHelper != null) {
            // continueSettling returns true while the card is still moving; each invalidate asks
            // for another frame until it stops.
            if (dragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }

    public final boolean isFeedbackVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public final void setAnimatorClickListener(View.OnClickListener animatorClickListener) {
        this.animatorClickListener = animatorClickListener;
    }

    public final void showPopup(String popupsReason) {
        Bundle bundle = new Bundle();
        bundle.putString("item", "feedback_popups");
        bundle.putString("refer", "feedback_popups");
        bundle.putString("action", "show");
        if (!TextUtils.isEmpty(popupsReason)) {
            bundle.putString("popups_reason", popupsReason);
        }
        Analytics.logEvent("feedback_ops", bundle);
        Handler handler = getMainHandler();
        // Any call restarts the hide timer, even when the card is already visible, so repeated
        // calls extend the display.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, showDuration);
        // When already visible, the call only logs the event and resets the timer; the card is not
        // slid again.
        if (isFeedbackVisible()) return;

        setVisibility(View.VISIBLE);

        View contentView = getContentView();
        if (contentView != null) {
            // Slides from wherever the card is now, usually the right edge after a hide, back to
            // the original margin.
            dragHelper.smoothSlideViewTo(contentView, getOriginMarginLeft(), contentView.getTop());
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the drag helper take a horizontal drag even when it starts over a child view.
        return dragHelper != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Reads the margin at the first layout, before any drag or slide needs it.
        getOriginMarginLeft();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector reports as handled skip the drag helper. The method always returns
        // true so that the rest of the gesture keeps coming to this view.
        if (gestureDetector.onTouchEvent(event)){
            return true;
        }
        if (dragHelper != null) {
            dragHelper.processTouchEvent(event);
        }
        return true;
    }
}
