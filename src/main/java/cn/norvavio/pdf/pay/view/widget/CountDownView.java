package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down to an end time and shows what is left as hh:mm:ss, once a second, until it reaches
 * 00:00:00.
 */
public class CountDownView extends AppCompatTextView {

    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long left = Math.max(0L, endAt - SystemClock.elapsedRealtime());
            show(left);
            if (left > 0L) {
                postDelayed(this, 1000L - left % 1000L);
            } else {
                running = false;
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        show(0L);
    }

    @Override
    public void setTextSize(float sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * @param millis how long the countdown runs from now.
     */
    public void setCountDownTime(long millis) {
        endAt = SystemClock.elapsedRealtime() + Math.max(0L, millis);
        show(Math.max(0L, millis));
    }

    public void start() {
        removeCallbacks(tick);
        running = true;
        tick.run();
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        long seconds = (millis + 999L) / 1000L;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
