package cn.norvavio.pdf.share.ui.widgets.ripple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An icon with a red dot at its top right corner while something new waits behind it.
 */
public class KSRedDotView extends AppCompatImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean redDotVisible;

    public KSRedDotView(Context context) {
        this(context, null);
    }

    public KSRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.parseColor("#FFE53935"));
    }

    public void setRedDotVisible(boolean visible) {
        if (redDotVisible != visible) {
            redDotVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (redDotVisible) {
            float radius = Math.min(getWidth(), getHeight()) / 10f;
            canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, dotPaint);
        }
    }
}
