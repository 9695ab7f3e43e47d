package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture with a crop frame whose corners can be dragged; getCropPoints() gives the four
 * corners in the picture's pixels (x0,y0 top-left, then clockwise).
 */
public class ImageCropView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    /** corners in picture pixels */
    private float[] points;
    private int dragging = -1;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
        handlePaint.setColor(Color.rgb(0x42, 0xA5, 0xF5));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        points = bitmap == null ? null : new float[]{0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        invalidate();
    }

    public void setCropPoints(float[] points) {
        this.points = points == null ? null : points.clone();
        invalidate();
    }

    public float[] getCropPoints() {
        return points == null ? null : points.clone();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private void layoutImage() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float dx = (getWidth() - bitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - bitmap.getHeight() * scale) / 2;
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || points == null) {
            return;
        }
        layoutImage();
        canvas.drawBitmap(bitmap, matrix, null);
        float[] view = points.clone();
        matrix.mapPoints(view);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(view[i], view[i + 1], view[(i + 2) % 8], view[(i + 3) % 8], framePaint);
            canvas.drawCircle(view[i], view[i + 1], 12 * getResources().getDisplayMetrics().density, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || points == null) {
            return false;
        }
        float[] touch = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(touch);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = nearest(touch[0], touch[1]);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging >= 0) {
                    points[dragging * 2] = Math.max(0, Math.min(bitmap.getWidth(), touch[0]));
                    points[dragging * 2 + 1] = Math.max(0, Math.min(bitmap.getHeight(), touch[1]));
                    invalidate();
                }
                return true;
            default:
                dragging = -1;
                return true;
        }
    }

    private int nearest(float x, float y) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            double d = Math.hypot(points[i * 2] - x, points[i * 2 + 1] - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best;
    }
}
