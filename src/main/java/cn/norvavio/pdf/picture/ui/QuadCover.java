package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the document edges found in the preview: four corners (x0,y0 .. x3,y3) in view pixels.
 */
public class QuadCover extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float[] coordinate;

    public QuadCover(Context context) {
        this(context, null);
    }

    public QuadCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
    }

    public void setCoordinate(float[] coordinate) {
        this.coordinate = coordinate == null || coordinate.length < 8 ? null : coordinate.clone();
        invalidate();
    }

    public float[] getCoordinate() {
        return coordinate == null ? null : coordinate.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coordinate == null) {
            return;
        }
        path.reset();
        path.moveTo(coordinate[0], coordinate[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(coordinate[i], coordinate[i + 1]);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
