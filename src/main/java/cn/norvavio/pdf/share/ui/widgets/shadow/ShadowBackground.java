package cn.norvavio.pdf.share.ui.widgets.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle of one colour with a soft shadow around it, drawn inside the padding the
 * {@link ShadowBuilder} leaves on the sides that cast the shadow.
 */
public class ShadowBackground extends Drawable {
    private final ShadowBuilder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radiusX;
    private final float radiusY;
    private final RectF shape = new RectF();

    public ShadowBackground(ShadowBuilder builder, int color, float radiusX, float radiusY) {
        this.builder = builder;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        paint.setColor(color);
        if (builder.shadowRadius > 0) {
            paint.setShadowLayer(builder.shadowRadius, 0, builder.shadowDy, builder.shadowColor);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        RectF pad = builder.shadowPadding;
        int side = builder.shadowSide;
        shape.set(bounds.left + ((side & ShadowBuilder.SIDE_LEFT) != 0 ? pad.left : 0),
                bounds.top + ((side & ShadowBuilder.SIDE_TOP) != 0 ? pad.top : 0),
                bounds.right - ((side & ShadowBuilder.SIDE_RIGHT) != 0 ? pad.right : 0),
                bounds.bottom - ((side & ShadowBuilder.SIDE_BOTTOM) != 0 ? pad.bottom : 0));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(shape, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
