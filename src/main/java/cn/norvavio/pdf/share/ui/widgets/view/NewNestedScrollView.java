package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A nested scroll view that reports scrolling to its listeners: start, every change, the end of
 * the content (within the bottom interval) and the state (dragging, settling, idle).
 */
public class NewNestedScrollView extends NestedScrollView {

    public enum ScrollState {
        IDLE, DRAGGING, SETTLING
    }

    public interface OnScrollListener {
        void onScrollStart();

        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollEnd();

        void onScrollStateChanged(ScrollState state);
    }

    private static final long IDLE_DELAY = 100;

    private final List<OnScrollListener> listeners = new ArrayList<>();
    private ScrollState state = ScrollState.IDLE;
    private int bottomInterval;
    private boolean touching;
    private final Runnable idleCheck = () -> setState(ScrollState.IDLE);

    public NewNestedScrollView(Context context) {
        super(context);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param interval distance in pixels from the bottom at which onScrollEnd is reported
     */
    public void setBottomInterval(int interval) {
        this.bottomInterval = interval;
    }

    public void addScrollListener(OnScrollListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearScrollListeners() {
        listeners.clear();
        removeCallbacks(idleCheck);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (state == ScrollState.IDLE) {
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollStart();
            }
        }
        setState(touching ? ScrollState.DRAGGING : ScrollState.SETTLING);
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null && t + getHeight() >= child.getHeight() - bottomInterval
                && oldt + getHeight() < child.getHeight() - bottomInterval) {
            for (OnScrollListener listener : new ArrayList<>(listeners)) {
                listener.onScrollEnd();
            }
        }
        if (!touching) {
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY);
        }
    }

    private void setState(ScrollState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollStateChanged(newState);
        }
    }
}
