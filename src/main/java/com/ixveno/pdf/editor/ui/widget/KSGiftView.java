package com.ixveno.pdf.editor.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The gift banner's icon: it pulses while the offer is shown.
 */
public class KSGiftView extends AppCompatImageView {

    private ObjectAnimator pulse;

    public KSGiftView(Context context) {
        this(context, null);
    }

    public KSGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (pulse != null && pulse.isRunning()) {
            return;
        }
        pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.15f, 1f));
        pulse.setDuration(1200L);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopAnimation() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
